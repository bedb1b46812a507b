package com.obvofen.core.defaulttheme.catalog.product.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * One field of a product's review form, as the product's "app_reviews" lists it.
 */
public class ProductFormReviewEntity extends SimiEntity {
}
