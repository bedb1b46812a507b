/*
 * Loads one product for a single page of the product pager and reports to the parent
 * ProductController when that page is the one on screen. onStart reads the parent, this page's id
 * and the visible id from mData, then builds a ProductModel and requests it. Only the page whose
 * id equals the visible id shows loading and, on success, calls updateState, which hands its model
 * to the parent, refreshes the indicator and dispatches the start-view event. onDestroy sends the
 * matching stop event only if updateState got that far.
 */
package com.obvofen.core.defaulttheme.catalog.product.controller;

import com.obvofen.core.defaulttheme.catalog.product.delegate.ProductChildDelegate;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.catalog.product.model.ProductModel;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;

import java.util.HashMap;

public class ProductChildController extends SimiController {

    protected ProductController mParentDelegate;
    protected String mVisibleId;
    protected String mId;
    protected boolean isViewStarted;

    public ProductChildController() {

    }

    @Override
    public void onStart() {
        parseParam();
        onRequestData();
    }

    @Override
    public void onResume() {
        // Redraws from the model's current collection, so onStart must already have created
        // mModel.
        mDelegate.updateView(mModel.getCollection());
    }

    @Override
    public void onDestroy() {
        // Matches the start event sent from updateState. It is sent only if that one was.
        ProductEntity product = getProductFromModel();
        if(product != null && isViewStarted){
            HashMap<String, Object> hm_data = new HashMap<String, Object>();
            hm_data.put("product", product);
            SimiEvent.dispatchEvent("obvofen.stop.view.product", hm_data);
        }
    }

    /**
     * Each key is optional, and a missing one leaves its field as it was; for example, an id set
     * through setId survives when mData has no id.
     */
    protected void parseParam() {
        if (mData != null) {
            if (mData.containsKey("delegate")) {
                mParentDelegate = (ProductController) mData.get("delegate");
            }

            if (mData.containsKey("id")) {
                mId = (String) mData.get("id");
            }

            if (mData.containsKey("visible_product_id")) {
                mVisibleId = (String) mData.get("visible_product_id");
            }
        }
    }

    protected void onRequestData() {
        // Pages that are off screen load silently, so only the visible page drives the spinner.
        if (mVisibleId.equals(mId)) {
            mDelegate.showLoading();
        }

        // A new model is made on every request, so getProductFromModel reads the latest load.
        mModel = new ProductModel();
        ((ProductModel) mModel).setID(mId);

        mModel.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                mDelegate.updateView(mModel.getCollection());

                if (mVisibleId.equals(mId)) {
                    mDelegate.dismissLoading();
                    updateState();
                }
            }
        });

        mModel.setFailListener(new ModelFailCallBack() {

            @Override
            public void onErrorListener(SimiError error) {
                if (mVisibleId.equals(mId)) {
                    mDelegate.dismissLoading();
                }
                // Errors are shown for every page, visible or not.
                mDelegate.showErrorRequest(error);
            }
        });
        mModel.request();
    }

    public void updateState(){
        if(mModel != null && mParentDelegate != null){
            // Passing the model lets the parent switch its product and price to this page's data.
            mParentDelegate.updateTopBottom(mModel);
            ((ProductChildDelegate) mDelegate).updateViewPagerForIndicator();

            ProductEntity product = getProductFromModel();
            if(product != null){
                HashMap<String, Object> hm_data = new HashMap<String, Object>();
                hm_data.put("product", product);
                SimiEvent.dispatchEvent("obvofen.start.view.product", hm_data);
                // Recorded so that onDestroy knows a stop event is owed.
                isViewStarted = true;
            }
        }
    }

    protected ProductEntity getProductFromModel(){
        SimiCollection collection = mModel.getCollection();
        ProductEntity product = null;
        if(collection != null){
            product = (ProductEntity) collection.getDataWithKey("product");
        }
        return product;
    }

    public void setDelegate(ProductChildDelegate delegate) {
        this.mDelegate = delegate;
    }

    public void setId(String id) {
        mId = id;
    }
}
