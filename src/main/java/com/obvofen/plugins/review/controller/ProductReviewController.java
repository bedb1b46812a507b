/*
 * Loads the reviews of one product and opens the form for adding a review. onStart takes the
 * product from the controller data, requests its reviews filtered by product ID, and hands the
 * result to the delegate; it then builds the click listener that getOnAddReviewClick returns.
 * onResume only redraws the collection the model already holds, so it needs onStart to have run
 * first. The add action passes the product's review form, rate configs and ID to the popup
 * fragment.
 */
package com.obvofen.plugins.review.controller;

import android.view.View;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.core.splash.entity.StoreViewCatalogEntity;
import com.obvofen.plugins.review.fragment.ProductAddReviewFragment;
import com.obvofen.plugins.review.model.ProductReviewModel;

import java.util.HashMap;

public class ProductReviewController extends SimiController {
    private ProductEntity mProduct;
    private View.OnClickListener mOnAddReviewClick;

    @Override
    public void onStart() {
        // parseData must come first, because requestReviews reads mProduct's ID for the filter.
        parseData();
        this.requestReviews();
        this.createListener();
    }

    @Override
    public void onResume() {
        // No new request is made here; the view is redrawn from the model created in
        // requestReviews.
        this.mDelegate.updateView(this.mModel.getCollection());
    }

    @Override
    public void createListener() {
        this.mOnAddReviewClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onAddReviewAction();
            }
        };
    }

    private void requestReviews() {
        this.mDelegate.showLoading();
        // A new model is built on each call, with its success and fail listeners attached before
        // request is sent.
        this.mModel = new ProductReviewModel();
        this.mModel.setSuccessListener(new ModelSuccessCallBack() {

            @Override
            public void onSuccess(SimiCollection collection) {
                mDelegate.dismissLoading();
                mDelegate.updateView(collection);
            }
        });
        this.mModel.setFailListener(new ModelFailCallBack() {

            @Override
            public void onErrorListener(SimiError mError) {
                // A failed request hides the loading indicator and shows the error; the view keeps
                // its previous content.
                mDelegate.dismissLoading();
                mDelegate.showErrorRequest(mError);
            }
        });
        this.mModel.addFilterDataParameter("product_id", this.mProduct.getID());
        this.mModel.request();
    }

    protected void onAddReviewAction() {
        // A guest may add a review only when the store allows guest reviews; otherwise the user
        // must be signed in, or a "Please login first!" toast is shown.
        if (StoreViewCatalogEntity.getInstance().isReviewAllowGuest() || DataPreferences.isSignInComplete()) {
            // The keys "review", "rate" and "product_id" are the ones ProductAddReviewFragment
            // reads back from its data.
            HashMap<String, Object> hmData = new HashMap<>();
            hmData.put("review", this.mProduct.getFormReviews());
            hmData.put("rate", this.mProduct.getRateConfigs());
            hmData.put("product_id", mProduct.getID());
            ProductAddReviewFragment fragment = ProductAddReviewFragment.newInstance(new SimiData(hmData));
            SimiManager.getInstance().replacePopupFragment(fragment, hmData);
        } else {
            SimiNotify.getInstance().showToast(SimiTranslator.getInstance().translate("Please login first")+"!");
        }
    }

    protected void parseData() {
        // When there is no "review" entry, mProduct keeps its current value.
        if (this.mData != null && this.mData.containsKey("review")) {
            this.mProduct = (ProductEntity) this.mData.get("review");
        }
    }

    public View.OnClickListener getOnAddReviewClick() {
        return mOnAddReviewClick;
    }
}
