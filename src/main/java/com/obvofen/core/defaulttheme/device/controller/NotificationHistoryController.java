/*
 * Fetches the notification history one page per request, using the inherited limit and offset, and
 * merges each page into a running list before handing it on. A failure hides both indicators and
 * reports the error. A fresh model is built for every request.
 */
package com.obvofen.core.defaulttheme.device.controller;

import com.obvofen.core.base.template.controller.TemplateListController;
import com.obvofen.core.base.template.delegate.TemplateListDelegate;
import com.obvofen.core.defaulttheme.device.model.NotificationHistoryModel;
import com.obvofen.core.defaulttheme.notification.NotificationEntity;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;

import java.util.ArrayList;

/**
 * Loads the notification history a page at a time as the list scrolls; the pages loaded so far
 * are handed to the view together under "noticehistories".
 */
public class NotificationHistoryController extends TemplateListController {

    /**
     * Every page received so far, in arrival order; the same object goes to the view on each
     * success.
     */
    protected ArrayList<NotificationEntity> mListNotifications = new ArrayList<>();

    @Override
    protected void requestData() {
        // Only the first page gets the full loading indicator.
        if (mOffset == 0) {
            mDelegate.showLoading();
        }
        mModel = new NotificationHistoryModel();
        mModel.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                mDelegate.dismissLoading();
                mListNotifications.addAll((ArrayList<NotificationEntity>) collection.getDataWithKey("noticehistories"));
                // Swaps this page's list for the running one, so after two pages of 10 the view
                // gets all 20 rather than the last 10.
                collection.addData("noticehistories", mListNotifications);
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
        // With a limit of 10 and an offset of 20, the request carries "10" and "20".
        mModel.addLimitDataParameter(String.valueOf(mLimit));
        mModel.addOffsetDataParameter(String.valueOf(mOffset));
        mModel.request();
    }
}
