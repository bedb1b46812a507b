package com.obvofen.core.defaulttheme.checkout.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * A payment method offered at checkout. A method with its own payment page names how it is shown
 * ("webview", "sdk"); the page's plugin listens for "obvofen.placeorder." + show type + method.
 */
public class PaymentMethodEntity extends SimiEntity {

    public String getPaymentMethod() {
        return getData("payment_method");
    }

    public String getTitle() {
        return getData("title");
    }

    public String getContent() {
        return getData("content");
    }

    public String getShowType() {
        return getData("show_type");
    }

    public boolean isSelected() {
        return Utils.TRUE(getData("is_selected"));
    }
}
