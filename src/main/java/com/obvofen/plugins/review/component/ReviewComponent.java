/*
 * Makes one text field of the review form. The field's translated label becomes the input's hint,
 * and getKey and getText give the field name and the trimmed entry. createView must run before
 * getText, which reads the EditText that createView creates.
 */
package com.obvofen.plugins.review.component;

import android.view.View;
import android.widget.EditText;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductFormReviewEntity;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

/**
 * One text field of the review form (nickname, summary, review), labelled by the form.
 */
public class ReviewComponent extends SimiComponent {

    protected ProductFormReviewEntity mReviewEntity;
    protected EditText edtReview;

    public ReviewComponent(ProductFormReviewEntity reviewEntity) {
        super();
        mReviewEntity = reviewEntity;
    }

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.plugins_review_component_review, null);
        edtReview = (EditText) rootView.findViewById(R.id.edt_review);
        edtReview.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        // The label is used as the hint, so it disappears once the customer starts typing.
        edtReview.setHint(SimiTranslator.getInstance().translate(mReviewEntity.getValue()));
        return rootView;
    }

    public String getKey() {
        return mReviewEntity.getKey();
    }

    public String getText() {
        // Trimmed, so input made only of spaces gives an empty string.
        return edtReview.getText().toString().trim();
    }
}
