/*
 * Reads a shipping method's fields from its JSON by key on each call. getCode is what the review
 * order controller sends as s_method, and isSelected turns the server's s_method_selected flag
 * into a boolean with Utils.TRUE.
 */
package com.obvofen.core.defaulttheme.checkout.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * A shipping method offered at checkout, with its fee.
 */
public class ShippingMethodEntity extends SimiEntity {

    public String getCode() {
        return getData("s_method_code");
    }

    public String getTitle() {
        return getData("s_method_title");
    }

    public String getCarrierTitle() {
        return getData("s_carrier_title");
    }

    public String getFee() {
        return getData("s_method_fee");
    }

    public boolean isSelected() {
        return Utils.TRUE(getData("s_method_selected"));
    }
}
