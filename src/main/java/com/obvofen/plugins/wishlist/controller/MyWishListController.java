/*
 * Pages through the wishlist from the server and keeps every loaded item in one growing list.
 * onStart builds the listeners and sends the first request. The scroll listener asks for the next
 * page, and each successful reply appends its items, stores the server's total and redraws the
 * delegate. isLoading blocks a second request while one is pending, and isLoaded lets onResume
 * redraw from memory instead of reloading.
 */
package com.obvofen.plugins.wishlist.controller;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.plugins.wishlist.delegate.MyWishListDelegate;
import com.obvofen.plugins.wishlist.entity.WishListEntity;
import com.obvofen.plugins.wishlist.model.MyWishListModel;

import java.util.ArrayList;

/**
 * Loads the customer's wishlist a page at a time: the next page when the list is scrolled to its
 * end. The delegate always gets the whole list loaded so far under "wishlistitems".
 */
public class MyWishListController extends SimiController {

    /**
     * Items per page. The offset sent is the count already held, so after two full pages the third
     * request asks for 10 items at offset 20.
     */
    protected static final int LIMIT = 10;

    protected ArrayList<WishListEntity> mWishLists = new ArrayList<>();
    /**
     * Item count the server reports for the whole wishlist; the scroll listener stops asking once
     * mWishLists reaches it.
     */
    protected int mTotal;
    protected boolean isLoading;
    protected boolean isLoaded;
    protected View.OnClickListener mShareListener;
    protected RecyclerView.OnScrollListener mOnScrollListener;

    @Override
    public void onStart() {
        // createListener runs first, so getShareListener and getOnScrollListener return listeners
        // from onStart on.
        createListener();
        mDelegate.showLoading();
        requestWishList();
    }

    @Override
    public void onResume() {
        // Before the first successful reply there is nothing loaded to redraw.
        if (isLoaded) {
            mDelegate.updateView(getListCollection());
        }
    }

    @Override
    public void createListener() {
        mShareListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWishList();
            }
        };
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // All three must hold: no request pending, fewer items held than the total, and
                // the last held row visible. With 10 of 25 held and position 9 visible, 9 ≥ 9
                // passes and a request for offset 10 is sent.
                if (!isLoading && mWishLists.size() < mTotal
                        && manager.findLastVisibleItemPosition() >= mWishLists.size() - 1) {
                    ((MyWishListDelegate) mDelegate).showLoadMore(true);
                    requestWishList();
                }
            }
        };
    }

    protected void requestWishList() {
        // Set before the request is sent, so scroll events that arrive while it is pending start
        // no second request.
        isLoading = true;
        mModel = new MyWishListModel();
        mModel.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                isLoading = false;
                isLoaded = true;
                mDelegate.dismissLoading();
                ((MyWishListDelegate) mDelegate).showLoadMore(false);
                // Appends rather than replaces, so each page extends the list already shown.
                mWishLists.addAll((ArrayList<WishListEntity>) collection.getDataWithKey("wishlistitems"));
                mTotal = (int) collection.getDataWithKey("total");
                mDelegate.updateView(getListCollection());
            }
        });
        mModel.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                // Only isLoading is cleared, so a later scroll can try the same page again.
                isLoading = false;
                mDelegate.dismissLoading();
                ((MyWishListDelegate) mDelegate).showLoadMore(false);
                mDelegate.showErrorRequest(error);
            }
        });
        mModel.addLimitDataParameter(String.valueOf(LIMIT));
        // Offset equals the number of items held now.
        mModel.addOffsetDataParameter(String.valueOf(mWishLists.size()));
        mModel.request();
    }

    /**
     * The list itself, not a copy, so what the adapter removes from it is gone here too.
     */
    protected SimiCollection getListCollection() {
        SimiCollection collection = new SimiCollection();
        collection.addData("wishlistitems", mWishLists);
        return collection;
    }

    protected void shareWishList() {
        StringBuilder text = new StringBuilder(SimiTranslator.getInstance().translate("My Wishlist"));
        // Items without a product add no line; each other name goes on its own line under the
        // translated title.
        for (WishListEntity item : mWishLists) {
            if (item.getProduct() != null) {
                text.append("\n").append(item.getProduct().getName());
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // Opens the system chooser from the current activity, so the user picks the app to share
        // with.
        SimiManager.getInstance().getCurrentActivity().startActivity(Intent.createChooser(intent,
                SimiTranslator.getInstance().translate("Share Wishlist")));
    }

    public View.OnClickListener getShareListener() {
        return mShareListener;
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return mOnScrollListener;
    }
}
