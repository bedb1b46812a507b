/*
 * Shows one product's reviews. initView builds the list on mReviews and styles the empty message
 * and add button from the app theme. setListener takes the button's click handler from the
 * controller, and drawView refills mReviews from the collection's "reviews" entry and shows or
 * hides the message. The adapter holds this same list object, so drawView changes it in place
 * instead of replacing it.
 */
package com.obvofen.plugins.review.block;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.style.SimiButton;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.plugins.review.adapter.ProductReviewAdapter;
import com.obvofen.plugins.review.controller.ProductReviewController;
import com.obvofen.plugins.review.entity.ProductReviewEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The reviews of one product as a list, with a button to add one. With no reviews, a message takes
 * the list's place.
 */
public class ProductReviewBlock extends SimiBlock {

    protected RecyclerView rvReviews;
    protected TextView tvEmpty;
    protected SimiButton btAddReview;
    /**
     * Created with the block and never replaced. The adapter is given this very list, so refilling
     * it is how new reviews reach the screen.
     */
    protected ArrayList<ProductReviewEntity> mReviews = new ArrayList<>();
    protected ProductReviewAdapter mAdapter;

    public ProductReviewBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        mView = mInflater.inflate(R.layout.plugins_review_fragment_product_review, null);
    }

    @Override
    public void initView() {
        rvReviews = (RecyclerView) mView.findViewById(R.id.rv_reviews);
        rvReviews.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ProductReviewAdapter(mReviews);
        rvReviews.setAdapter(mAdapter);

        tvEmpty = (TextView) mView.findViewById(R.id.tv_empty);
        tvEmpty.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvEmpty.setText(SimiTranslator.getInstance().translate("There are no reviews for this product"));

        btAddReview = (SimiButton) mView.findViewById(R.id.bt_add_review);
        btAddReview.changeBackgroundColor(AppConfigThemeEntity.getInstance().getButtonBackgroundColor());
        btAddReview.setTextColor(AppConfigThemeEntity.getInstance().getButtonTextColor());
        btAddReview.setText(SimiTranslator.getInstance().translate("Add Your Review"));
    }

    @Override
    public void setListener() {
        // mController must be a ProductReviewController and already set when this runs, or the
        // cast fails.
        btAddReview.setOnClickListener(((ProductReviewController) mController).getOnAddReviewClick());
    }

    @Override
    public void drawView(SimiCollection collection) {
        // A null collection leaves the list and the message as they were.
        if (collection != null) {
            ArrayList<ProductReviewEntity> reviews = (ArrayList<ProductReviewEntity>) collection
                    .getDataWithKey("reviews");
            // The list is cleared before refilling, so a second draw replaces the reviews rather
            // than adding to them. A missing "reviews" entry leaves the list empty.
            mReviews.clear();
            if (reviews != null) {
                mReviews.addAll(reviews);
            }
            mAdapter.notifyDataSetChanged();
            // For example, zero reviews show the message, while three reviews hide it and the list
            // shows three rows.
            tvEmpty.setVisibility(mReviews.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
