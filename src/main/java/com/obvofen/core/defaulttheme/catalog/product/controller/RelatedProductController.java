package com.obvofen.core.defaulttheme.catalog.product.controller;

import com.obvofen.core.defaulttheme.catalog.product.model.ProductModel;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;

/**
 * Loads the products related to the product whose id is under "id" (relatedproducts/ID, a
 * product list) and hands them to the related products block.
 */
public class RelatedProductController extends SimiController {

    @Override
    public void onStart() {
        String id = mData != null ? (String) mData.get("id") : null;
        mModel = new ProductModel();
        mModel.setCustomUrl("simiconnector/rest/v2/relatedproducts");
        ((ProductModel) mModel).setID(id);
        mModel.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                mDelegate.updateView(mModel.getCollection());
            }
        });
        mModel.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                mDelegate.showErrorRequest(error);
            }
        });
        mModel.request();
    }

    /**
     * A view made again shows what has arrived so far.
     */
    @Override
    public void onResume() {
        if (mModel != null && mModel.getCollection() != null) {
            mDelegate.updateView(mModel.getCollection());
        }
    }
}
