/*
 * Fills one SimiCollection from the wishlist reply.
 */
package com.obvofen.plugins.wishlist.model;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.plugins.wishlist.entity.WishListEntity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * One page of the customer's wishlist: the items under "wishlistitems" as WishListEntity, and
 * the number of all items under "total".
 */
public class MyWishListModel extends SimiModel {

    @Override
    protected void setUrlAction() {
        setUrlAction("simiconnector/rest/v2/wishlistitems");
    }

    @Override
    protected void parseData() {
        // A new collection is built even for a missing or empty reply, so both keys are always
        // present: an empty list and a total of 0.
        mCollection = new SimiCollection();
        ArrayList<WishListEntity> items = new ArrayList<>();
        try {
            JSONArray array = mJSONResult != null ? mJSONResult.optJSONArray("wishlistitems") : null;
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    WishListEntity item = new WishListEntity();
                    item.parse(array.getJSONObject(i));
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            // A malformed element ends the loop, but items parsed before it are kept.
            e.printStackTrace();
        }
        mCollection.addData("wishlistitems", items);
        // optInt gives 0 when "total" is absent.
        mCollection.addData("total", mJSONResult != null ? mJSONResult.optInt("total") : 0);
    }
}
