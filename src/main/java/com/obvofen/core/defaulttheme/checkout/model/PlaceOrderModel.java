/*
 * Posts to the orders endpoint and, from the reply, offers the placed order as an OrderInfoEntity
 * under "order" in a freshly made collection.
 */
package com.obvofen.core.defaulttheme.checkout.model;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.defaulttheme.checkout.entity.OrderInfoEntity;
import com.obvofen.core.sdk.model.collection.SimiCollection;

import org.json.JSONObject;

/**
 * Places the order from the cart and the checkout's choices; the placed order comes back under
 * "order".
 */
public class PlaceOrderModel extends SimiModel {

    @Override
    protected void setUrlAction() {
        addDataExtendURL("simiconnector/rest/v2/orders");
    }

    @Override
    protected void setTypeMethod() {
        mTypeMethod = 1;
    }

    @Override
    protected void parseData() {
        mCollection = new SimiCollection();
        // A null reply and a reply lacking an "order" object both leave the collection empty, so
        // callers must check for the key before reading it.
        JSONObject json = mJSONResult != null ? mJSONResult.optJSONObject("order") : null;
        if (json != null) {
            OrderInfoEntity order = new OrderInfoEntity();
            order.parse(json);
            mCollection.addData("order", order);
        }
    }
}
