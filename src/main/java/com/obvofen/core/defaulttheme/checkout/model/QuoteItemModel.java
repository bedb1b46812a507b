/*
 * Reads the cart reply into a new collection and stores each part only when the reply holds it, so
 * callers must expect any key to be missing. EditQuoteItemModel inherits this parsing for its
 * reply.
 */
package com.obvofen.core.defaulttheme.checkout.model;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.defaulttheme.checkout.entity.QuoteItemEntity;
import com.obvofen.core.defaulttheme.checkout.entity.TotalPriceEntity;
import com.obvofen.core.sdk.model.collection.SimiCollection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the cart: "quote_items" (QuoteItemEntity list), "total_price" (TotalPriceEntity),
 * "cart_total" (the badge's quantity), "is_can_checkout" and its "message".
 */
public class QuoteItemModel extends SimiModel {

    @Override
    protected void setUrlAction() {
        addDataExtendURL("simiconnector/rest/v2/quoteitems");
    }

    @Override
    protected void parseData() {
        // The collection is replaced before the null check, so a failed reply leaves an empty
        // collection rather than the previous cart.
        mCollection = new SimiCollection();
        if (mJSONResult == null) {
            return;
        }
        JSONArray array = mJSONResult.optJSONArray("quote_items");
        if (array != null) {
            ArrayList<QuoteItemEntity> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                QuoteItemEntity item = new QuoteItemEntity();
                // Every array element gets an entity, even one that optJSONObject returns null
                // for, so list positions match the array's.
                item.parse(array.optJSONObject(i));
                items.add(item);
            }
            mCollection.addData("quote_items", items);
        }

        JSONObject jsTotal = mJSONResult.optJSONObject("total");
        if (jsTotal != null) {
            TotalPriceEntity total = new TotalPriceEntity();
            total.parse(jsTotal);
            mCollection.addData("total_price", total);
        }

        // cart_total is kept as a string whatever its JSON type: a reply value of 3 is stored as
        // "3".
        if (mJSONResult.has("cart_total")) {
            mCollection.addData("cart_total", mJSONResult.optString("cart_total"));
        }

        if (mJSONResult.has("is_can_checkout")) {
            mCollection.addData("is_can_checkout", mJSONResult.optBoolean("is_can_checkout"));
            // Only the first message is kept, and only when is_can_checkout is present; a message
            // without that flag is ignored.
            JSONArray messages = mJSONResult.optJSONArray("message");
            if (messages != null && messages.length() > 0) {
                mCollection.addData("message", messages.optString(0));
            }
        }
    }
}
