/*
 * Requests one order by appending the id of the OrderHistoryEntity passed in mData to
 * OrderHistoryDetailModel's URL, and shows the collection or the error through the delegate.
 * onResume redraws from the model's stored collection without asking again.
 */
package com.obvofen.core.defaulttheme.customer.controller;

import com.obvofen.core.defaulttheme.customer.entity.OrderHistoryEntity;
import com.obvofen.core.defaulttheme.customer.model.OrderHistoryDetailModel;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;

/**
 * Loads the order the list handed on (the entity under ORDER_HISTORY_DETAIL.ORDER_ID) by its id.
 */
public class OrderHistoryDetailController extends SimiController {

    @Override
    public void onStart() {
        // mData must hold the entity itself under this key.
        OrderHistoryEntity order = (OrderHistoryEntity) mData.get(KeyData.ORDER_HISTORY_DETAIL.ORDER_ID);
        mDelegate.showLoading();
        mModel = new OrderHistoryDetailModel();
        mModel.addDataExtendURL(order.getId());
        mModel.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                mDelegate.dismissLoading();
                mDelegate.updateView(collection);
            }
        });
        mModel.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                mDelegate.dismissLoading();
                mDelegate.showErrorRequest(error);
            }
        });
        mModel.request();
    }

    @Override
    public void onResume() {
        // Reuses the loaded collection; if the request has not answered yet, it passes whatever
        // the model holds at that moment.
        mDelegate.updateView(mModel.getCollection());
    }
}
