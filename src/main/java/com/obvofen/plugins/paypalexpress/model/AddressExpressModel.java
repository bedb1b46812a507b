/*
 * Requests the checkout_address endpoint and turns the "ppexpressapi" object of its JSON reply
 * into AddressEntity objects. setUrlAction supplies the path, and parseData, after super.parseData
 * has filled mJSONResult, stores each address found in a fresh collection under its own key.
 */
package com.obvofen.plugins.paypalexpress.model;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.defaulttheme.customer.entity.AddressEntity;
import com.obvofen.core.sdk.model.collection.SimiCollection;

import org.json.JSONObject;

public class AddressExpressModel extends SimiModel {
    @Override
    protected void parseData() {
        super.parseData();
        try {
            if (mJSONResult != null && mJSONResult.has("ppexpressapi")) {
                // A new collection is made only when the reply carries ppexpressapi; otherwise
                // mCollection stays as super.parseData left it.
                mCollection = new SimiCollection();
                JSONObject json = mJSONResult.getJSONObject("ppexpressapi");
                if (json.has("shipping_address")) {
                    JSONObject jsShippingAddress = json.getJSONObject("shipping_address");
                    AddressEntity shippingAddress = new AddressEntity();
                    shippingAddress.parse(jsShippingAddress);
                    mCollection.addData("shipping_address", shippingAddress);
                }
                // Each address is optional, so a reply with only billing_address yields a
                // collection holding just that key.
                if (json.has("billing_address")) {
                    JSONObject jsBillingAddress = json.getJSONObject("billing_address");
                    AddressEntity billingAddress = new AddressEntity();
                    billingAddress.parse(jsBillingAddress);
                    mCollection.addData("billing_address", billingAddress);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void setUrlAction() {
        this.addDataExtendURL("simiconnector/rest/v2/ppexpressapis/checkout_address");
    }
}
