/*
 * Shows one review read from the fragment data under "product_review": its title, detail text,
 * creation time, nickname and star rating. Each text is put into its view only when it passes
 * validateString; otherwise the view keeps the text from the layout. The nickname is shown after a
 * translated "By" prefix.
 */
package com.obvofen.plugins.review.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;
import com.obvofen.plugins.review.entity.ProductReviewEntity;

public class ProductReviewDetailFragment extends SimiFragment {

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCreatedTime;
    private TextView tvCustomerName;
    private RatingBar rbRate;

    private ProductReviewEntity mProductReviewEntity;

    /**
     * The SimiData is stored under the argument key "data", from which onCreateView reads
     * "product_review".
     */
    public static ProductReviewDetailFragment newInstance(SimiData data) {
        ProductReviewDetailFragment fragment = new ProductReviewDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.plugins_review_fragment_product_review_detail, container, false);
        if (StoreViewBaseEntity.getInstance().isRTL()) {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // Without a review entity no views are set up and onCreateView returns null, so the
        // fragment shows no view.
        this.mProductReviewEntity = (ProductReviewEntity) this.getValueWithKey("product_review");

        if(this.mProductReviewEntity == null) {
            return null;
        }

        this.tvTitle = (TextView)this.rootView.findViewById(R.id.tv_title);
        this.tvTitle.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

        this.tvContent = (TextView)this.rootView.findViewById(R.id.tv_content);
        this.tvContent.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

        this.tvCreatedTime = (TextView)this.rootView.findViewById(R.id.tv_date);
        this.tvCreatedTime.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

        this.tvCustomerName = (TextView)this.rootView.findViewById(R.id.tv_customer_name);
        this.tvCustomerName.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

        this.rbRate = (RatingBar)this.rootView.findViewById(R.id.rb_review);

        String title = this.mProductReviewEntity.getTitle();
        // Each text view is set only when its value passes validateString; otherwise it keeps the
        // text from the layout.
        if(Utils.validateString(title)) {
            this.tvTitle.setText(title);
        }
        String content = this.mProductReviewEntity.getDetail();
        if(Utils.validateString(content)) {
            this.tvContent.setText(content);
        }
        String createdTime = this.mProductReviewEntity.getCreateAt();
        if(Utils.validateString(createdTime)) {
            this.tvCreatedTime.setText(createdTime);
        }
        String customerName = this.mProductReviewEntity.getNickname();
        if(Utils.validateString(customerName)) {
            this.tvCustomerName.setText(SimiTranslator.getInstance().translate("By")+" "+customerName);
        }

        // The int rating is widened to a float for the RatingBar; a review without rate_points
        // shows 0 stars.
        this.rbRate.setRating(this.mProductReviewEntity.getRatingPoints());

        return this.rootView;
    }
}
