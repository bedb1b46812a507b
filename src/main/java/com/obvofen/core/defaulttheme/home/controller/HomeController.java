/*
 * Loads the home page through a HomeLiteModel when the controller starts, and on success hands the
 * same collection to both HomeDelegate calls. onResume redraws from the model's stored collection,
 * so returning to the page needs no new request.
 */
package com.obvofen.core.defaulttheme.home.controller;

import com.obvofen.core.defaulttheme.home.delegate.HomeDelegate;
import com.obvofen.core.defaulttheme.home.model.HomeLiteModel;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;

/**
 * Loads the home page's data once and draws it again when the page's view is made again.
 */
public class HomeController extends SimiController {

    @Override
    public void onStart() {
        mDelegate.showLoading();
        mModel = new HomeLiteModel();
        mModel.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                mDelegate.dismissLoading();
                showHome(collection);
            }
        });
        mModel.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                mDelegate.dismissLoading();
                mDelegate.showErrorRequest(error);
            }
        });
        // Both parameters are fixed: get_child_cat is always "1" and the limit always "100".
        mModel.addDataParameter("get_child_cat", "1");
        mModel.addLimitDataParameter("100");
        mModel.request();
    }

    @Override
    public void onResume() {
        // Relies on onStart having created mModel, and draws only when the model already holds a
        // collection.
        if (mModel.getCollection() != null) {
            showHome(mModel.getCollection());
        }
    }

    /**
     * Banners and categories are drawn before the product lists.
     */
    protected void showHome(SimiCollection collection) {
        ((HomeDelegate) mDelegate).showViewForBannerAndCate(collection);
        ((HomeDelegate) mDelegate).showViewForListProducts(collection);
    }
}
