package com.obvofen.plugins.review.model;

import com.obvofen.core.base.model.SimiModel;

/**
 * Sends a new review of a product: product_id, the ratings and the text fields in the body.
 */
public class ProductAddReviewModel extends SimiModel {

    @Override
    protected void setUrlAction() {
        setUrlAction("simiconnector/rest/v2/reviews");
    }

    @Override
    protected void setTypeMethod() {
        mTypeMethod = 1;
    }
}
