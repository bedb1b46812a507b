/*
 * Loads a product's reviews from the reviews endpoint. It turns the response's "reviews" array
 * into ProductReviewEntity items, stored under the collection's "reviews" key, which
 * ProductReviewBlock reads. The list is always stored, even when empty.
 */
package com.obvofen.plugins.review.model;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.plugins.review.entity.ProductReviewEntity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Reviews of a product (filter product_id); parseData puts them under "reviews" as
 * ProductReviewEntity items.
 */
public class ProductReviewModel extends SimiModel {

    @Override
    protected void setUrlAction() {
        setUrlAction("simiconnector/rest/v2/reviews");
    }

    @Override
    protected void parseData() {
        // A new collection on each parse, so earlier results do not carry over.
        mCollection = new SimiCollection();
        ArrayList<ProductReviewEntity> reviews = new ArrayList<>();
        try {
            // No result or no array gives an empty list, which the block shows as the no-reviews
            // message.
            JSONArray array = mJSONResult != null ? mJSONResult.optJSONArray("reviews") : null;
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    ProductReviewEntity review = new ProductReviewEntity();
                    review.parse(array.getJSONObject(i));
                    reviews.add(review);
                }
            }
        } catch (JSONException e) {
            // An element that is not an object stops the loop. Reviews parsed before it are kept,
            // later ones are dropped, and the list is still stored.
            e.printStackTrace();
        }
        mCollection.addData("reviews", reviews);
    }
}
