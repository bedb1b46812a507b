/*
 * Runs a paged list. onStart builds the scroll listener and then asks for the first page. When
 * scrolling settles with the last visible row at the end of the loaded pages, and the total
 * exceeds the child views, the listener advances mOffset by one page. It then blocks further
 * paging, shows the load-more indicator and requests again. showDataSuccess hides the indicator,
 * stores the total, and unblocks paging only if another page can follow. requestData does nothing
 * in this class.
 */
package com.obvofen.core.base.template.controller;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obvofen.core.base.template.delegate.TemplateListDelegate;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.model.collection.SimiCollection;

public class TemplateListController extends SimiController {
    /**
     * Start index of the next page to fetch; grows by mLimit on each load-more.
     */
    protected int mOffset = 0;
    protected int mLimit = 10;
    /**
     * Total result count read from the last successful response; 0 until one arrives.
     */
    protected int mResultNumber = 0;
    /**
     * Gate that stops a second load-more from firing while one page is still pending.
     */
    protected boolean isOnscroll = true;

    protected RecyclerView.OnScrollListener onListScroll;

    @Override
    public void onStart() {
        // The listener must exist before the first request so the view can attach it through
        // getOnListScroll.
        createListener();
        requestData();
    }

    @Override
    public void onResume() {
        mDelegate.updateView(mModel.getCollection());
    }

    @Override
    public void createListener() {
        onListScroll = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // getChildCount counts attached child views, not adapter items.
                int count = recyclerView.getChildCount();
                int lastPosition = ((LinearLayoutManager) recyclerView
                        .getLayoutManager()).findLastVisibleItemPosition();
                // Index of the last row of the loaded pages, e.g. offset 0 and limit 10 give 9,
                // offset 10 gives 19.
                int threshold = mOffset + mLimit - 1;
                if (lastPosition == threshold && mResultNumber > count) {
                    if (isOnscroll) {
                        mOffset = mOffset + mLimit;
                        // Cleared before the request so repeated idle events at the same row do
                        // not fetch the same page twice.
                        isOnscroll = false;
                        ((TemplateListDelegate) mDelegate).showLoadMore(true);
                        requestData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
    }

    protected void requestData() {

    }

    protected void showDataSuccess(SimiCollection simiCollection, String keyTotal) {
        ((TemplateListDelegate) mDelegate).showLoadMore(false);
        if (simiCollection != null) {
            // Total is read from the collection under the caller's key and cast to int.
            mResultNumber = (int) simiCollection.getDataWithKey(keyTotal);
            // Scrolling is re-enabled only if another page can exist. Offset 10, limit 10 and
            // total 20 give 20, no fewer than 20, so paging stays off.
            if ((mOffset + mLimit) < mResultNumber) {
                isOnscroll = true;
            }
        }
        // The view is updated even when the collection is null.
        mDelegate.updateView(simiCollection);
    }

    public RecyclerView.OnScrollListener getOnListScroll() {
        return onListScroll;
    }
}
