package com.obvofen.plugins.review.component;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductFormRateEntity;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;

/**
 * One rating of the review form: the rate's name and a row of stars, one star per option value.
 * The value sent for n stars is the rate's n-th option value.
 */
public class RatingComponent extends SimiComponent {

    protected ProductFormRateEntity mRateEntity;
    protected RatingBar rbRate;

    public RatingComponent(ProductFormRateEntity rateEntity) {
        super();
        mRateEntity = rateEntity;
    }

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.plugins_review_component_rating, null);
        TextView tvRateCode = (TextView) rootView.findViewById(R.id.tv_rate_code);
        tvRateCode.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvRateCode.setText(SimiTranslator.getInstance().translate(mRateEntity.getRateCode()));
        rbRate = (RatingBar) rootView.findViewById(R.id.rb_rate);
        ArrayList<String> values = mRateEntity.getRateValues();
        if (values != null && values.size() > 0) {
            rbRate.setNumStars(values.size());
        }
        return rootView;
    }

    public String getKey() {
        return mRateEntity.getRateKey();
    }

    public float getRatingStar() {
        return rbRate.getRating();
    }

    /**
     * The option value of the chosen number of stars, or null when none is chosen.
     */
    public String getRatingValue() {
        int stars = (int) rbRate.getRating();
        ArrayList<String> values = mRateEntity.getRateValues();
        if (stars < 1 || values == null || stars > values.size()) {
            return null;
        }
        return values.get(stars - 1);
    }
}
