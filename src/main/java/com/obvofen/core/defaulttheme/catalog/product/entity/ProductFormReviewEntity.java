package com.obvofen.core.defaulttheme.catalog.product.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * One field of a product's review form, as the product's "app_reviews" lists it: the key the
 * review is sent under and the label the field shows.
 */
public class ProductFormReviewEntity extends SimiEntity {

    private String key = "key";
    private String value = "value";

    private String mKey;
    private String mValue;

    @Override
    public void parse() {
        mKey = getData(key);
        mValue = getData(value);
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
