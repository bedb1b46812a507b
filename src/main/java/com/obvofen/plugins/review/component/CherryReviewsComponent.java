/*
 * Builds the reviews row of a product page: a translated title, a rating bar with the product's
 * rate and the review count in brackets, all coloured from the app theme. A tap on the row opens
 * ProductReviewFragment as a popup, with the product passed under "review".
 */
package com.obvofen.plugins.review.component;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.plugins.review.fragment.ProductReviewFragment;

import java.util.HashMap;

/**
 * The reviews row of the cherry and gift card product pages: the product's rating and number of
 * reviews; a tap opens its review list.
 */
public class CherryReviewsComponent extends SimiComponent {

    protected ProductEntity mProduct;

    public CherryReviewsComponent(ProductEntity product) {
        super();
        mProduct = product;
    }

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.plugins_review_component_cherry, null);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvTitle.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvTitle.setText(SimiTranslator.getInstance().translate("Reviews"));
        RatingBar rbReview = (RatingBar) rootView.findViewById(R.id.rb_review);
        TextView tvCount = (TextView) rootView.findViewById(R.id.tv_count);
        tvCount.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        // With no product, the stars and count keep the layout's defaults. The tap still opens the
        // review page, with a null product in its data.
        if (mProduct != null) {
            rbReview.setRating(mProduct.getRateNumber());
            // For example, 12 reviews show "(12)".
            tvCount.setText("(" + mProduct.getReviewNumber() + ")");
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new map is made on each tap. The same map goes into the fragment's SimiData
                // and to replacePopupFragment.
                HashMap<String, Object> hmData = new HashMap<>();
                hmData.put("review", mProduct);
                ProductReviewFragment fragment = ProductReviewFragment.newInstance(new SimiData(hmData));
                SimiManager.getInstance().replacePopupFragment(fragment, hmData);
            }
        });
        return rootView;
    }
}
