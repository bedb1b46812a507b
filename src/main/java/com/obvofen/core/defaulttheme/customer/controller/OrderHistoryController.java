/*
 * Fills TemplateListController's paged list from OrderHistoryModel. Each request sends mLimit and
 * mOffset as parameters. The collection goes to showDataSuccess with total as the key it reads.
 */
package com.obvofen.core.defaulttheme.customer.controller;

import com.obvofen.core.base.template.controller.TemplateListController;
import com.obvofen.core.base.template.delegate.TemplateListDelegate;
import com.obvofen.core.defaulttheme.customer.model.OrderHistoryModel;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;

/**
 * Loads the customer's orders a page at a time, the next page as the list is scrolled to its end.
 */
public class OrderHistoryController extends TemplateListController {

    @Override
    protected void requestData() {
        // The full loading indicator is shown only for the first page; later pages show none.
        if (mOffset == 0) {
            mDelegate.showLoading();
        }
        mModel = new OrderHistoryModel();
        mModel.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                mDelegate.dismissLoading();
                showDataSuccess(collection, "total");
            }
        });
        mModel.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                mDelegate.dismissLoading();
                ((TemplateListDelegate) mDelegate).showLoadMore(false);
                mDelegate.showErrorRequest(error);
            }
        });
        mModel.addLimitDataParameter(String.valueOf(mLimit));
        mModel.addOffsetDataParameter(String.valueOf(mOffset));
        mModel.request();
    }
}
