package com.obvofen.core.defaulttheme.checkout.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * A placed order, as the server answers the place-order request.
 */
public class OrderInfoEntity extends SimiEntity {

    /**
     * The number the customer knows the order by.
     */
    public String getInvoiceNumber() {
        return getData("increment_id");
    }
}
