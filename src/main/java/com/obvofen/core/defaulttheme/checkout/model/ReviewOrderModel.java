package com.obvofen.core.defaulttheme.checkout.model;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.defaulttheme.checkout.entity.ReviewOrderEntity;
import com.obvofen.core.sdk.model.collection.SimiCollection;

import org.json.JSONObject;

/**
 * Sends the checkout's choices (addresses, shipping method, payment method: whichever the body
 * holds) and reads back the review order under "review_order".
 */
public class ReviewOrderModel extends SimiModel {

    @Override
    protected void setUrlAction() {
        addDataExtendURL("simiconnector/rest/v2/checkout");
    }

    @Override
    protected void setTypeMethod() {
        mTypeMethod = 2;
    }

    @Override
    protected void parseData() {
        mCollection = new SimiCollection();
        JSONObject json = mJSONResult != null ? mJSONResult.optJSONObject("review_order") : null;
        if (json != null) {
            ReviewOrderEntity reviewOrder = new ReviewOrderEntity();
            reviewOrder.parse(json);
            mCollection.addData("review_order", reviewOrder);
        }
    }
}
