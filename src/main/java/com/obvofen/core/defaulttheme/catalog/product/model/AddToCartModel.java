/*
 * Parses the reply to the quote-items request into a SimiCollection that holds the cart total and
 * the first message in the reply. The base class builds the request from setUrlAction and
 * setTypeMethod, then calls parseData.
 */
package com.obvofen.core.defaulttheme.catalog.product.model;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.sdk.model.collection.SimiCollection;

import org.json.JSONArray;
import org.json.JSONException;

public class AddToCartModel extends SimiModel {

    private String cart_total = "cart_total";
    private String message = "message";

    @Override
    protected void setUrlAction() {
        addDataExtendURL("simiconnector/rest/v2/quoteitems");
    }

    @Override
    protected void parseData() {
        super.parseData();

        if (mJSONResult != null) {
            mCollection = new SimiCollection();

            // Each key has its own try, so a malformed cart_total still lets the message be read.
            if (mJSONResult.has(cart_total)) {
                try {
                    String cartTotal = mJSONResult.getString(cart_total);
                    mCollection.addData("cart_total", cartTotal);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (mJSONResult.has(message)) {
                try {
                    JSONArray array = mJSONResult.getJSONArray(message);
                    if (array != null && array.length() > 0) {
                        // Only the first message is kept, and an empty array adds no message key.
                        String message = array.getString(0);
                        mCollection.addData("message", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    protected void setTypeMethod() {
        mTypeMethod = 1;
    }

}
