/*
 * Shows a product's reviews in a RecyclerView, with one row per ProductReviewEntity in the list
 * given to the constructor. Row views are inflated and found once per holder. Each bind fills the
 * title, detail, date, nickname and rating for one review and sets a direction arrow. Tapping a
 * row opens a detail popup for that review through SimiManager.
 */
package com.obvofen.plugins.review.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;
import com.obvofen.plugins.review.entity.ProductReviewEntity;
import com.obvofen.plugins.review.fragment.ProductReviewDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductReviewAdapter extends
        RecyclerView.Adapter<ProductReviewAdapter.ReviewHolder> {

    /**
     * Holds the list passed in; the item count and every bind read from it, so the list must not
     * be left shorter than what the RecyclerView was last told.
     */
    private ArrayList<ProductReviewEntity> listReviews;

    public ProductReviewAdapter(ArrayList<ProductReviewEntity> listReviews) {
        this.listReviews = listReviews;
    }

    @Override
    public ReviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.plugins_review_adapter, parent,
                false);
        return new ReviewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReviewHolder holder, int position) {
        final ProductReviewEntity reviewEntity = listReviews.get(position);

        String title = reviewEntity.getTitle();
        // Only values that pass validateString are written. Otherwise the TextView is emptied, so a
        // recycled row shows nothing of the review it showed before.
        if (Utils.validateString(title)) {
            holder.tvTitle.setText(title);
        } else {
            holder.tvTitle.setText(null);
        }

        String content = reviewEntity.getDetail();
        if (Utils.validateString(content)) {
            holder.tvContent.setText(content);
        } else {
            holder.tvContent.setText(null);
        }

        String createdTime = reviewEntity.getCreateAt();
        if (Utils.validateString(createdTime)) {
            holder.tvCreatedTime.setText(createdTime);
        } else {
            holder.tvCreatedTime.setText(null);
        }

        String customerName = reviewEntity.getNickname();
        if (Utils.validateString(customerName)) {
            // The nickname is shown after the translated word "By", so the row reads as an
            // attribution rather than the bare name.
            holder.tvCustomerName.setText(SimiTranslator.getInstance()
                    .translate("By") + " " + customerName);
        } else {
            holder.tvCustomerName.setText(null);
        }

        // Set on every bind with no validity check, so a recycled row always shows the current
        // review's rating.
        holder.rbRate.setRating(reviewEntity.getRatingPoints());

        Drawable icExtend;
        // In right-to-left layouts the row's arrow points left, otherwise right, so it always
        // points toward the reading end of the row.
        if (StoreViewBaseEntity.getInstance().isRTL()) {
            icExtend = AppConfigThemeEntity.getInstance().getIcon(R.drawable.ic_arrow_left);
        } else {
            icExtend = AppConfigThemeEntity.getInstance().getIcon(R.drawable.ic_arrow_right);
        }
        holder.ivExtend.setImageDrawable(icExtend);

        // A new listener is set on each bind and captures this position's review. A recycled row
        // therefore opens the review it now shows, not the one it showed before.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, Object> hmData = new HashMap<>();
                hmData.put("product_review", reviewEntity);
                ProductReviewDetailFragment fragment = ProductReviewDetailFragment
                        .newInstance(new SimiData(hmData));
                SimiManager.getInstance().replacePopupFragment(fragment, hmData);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the backing list, so items added to it only appear once
        // the adapter is notified.
        return listReviews.size();
    }

    protected class ReviewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvCreatedTime;
        private TextView tvCustomerName;
        private RatingBar rbRate;
        private ImageView ivExtend;
        private RelativeLayout rlItem;

        /**
         * Text colors come from the theme once, when the holder is created, because they are the
         * same for every row and need not be reset on each bind.
         */
        public ReviewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTitle.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvContent.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
            tvCreatedTime = (TextView) itemView.findViewById(R.id.tv_date);
            tvCreatedTime.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
            tvCustomerName = (TextView) itemView
                    .findViewById(R.id.tv_customer_name);
            tvCustomerName.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
            rbRate = (RatingBar) itemView.findViewById(R.id.rb_review);
            ivExtend = (ImageView) itemView.findViewById(R.id.iv_right);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item_review);
        }
    }

}
