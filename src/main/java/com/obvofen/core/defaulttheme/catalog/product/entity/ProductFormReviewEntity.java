package com.obvofen.core.defaulttheme.catalog.product.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * One field of a product's review form, as the product's "app_reviews" lists it.
 */
public class ProductFormReviewEntity extends SimiEntity {

    /** The name the field's text is sent under. */
    public String getKey() {
        return getData("key");
    }

    /** The field's label. */
    public String getValue() {
        return getData("value");
    }
}
