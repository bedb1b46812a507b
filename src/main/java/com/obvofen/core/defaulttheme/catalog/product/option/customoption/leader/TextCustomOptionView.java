/*
 * Shows a text option as one value view built from the first value, restoring the price header
 * when that value is already checked. Selecting or clearing it moves the running total through
 * updateWithValue. Checkout reports the entity with the value read back from the view, and a
 * required option counts as complete only while that view reports a selection.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.customoption.leader;

import android.view.View;

import com.obvofen.core.defaulttheme.catalog.product.entity.CustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.customoption.valuecustom.TextValueCustomOptionView;
import com.obvofen.core.sdk.manager.Manager;

import java.util.ArrayList;

public class TextCustomOptionView extends LeaderCustomOptionView {

    public TextCustomOptionView(CustomOptionEntity option) {
        super(option);
    }

    /**
     * Uses only mValues' first entry; a null or empty list leaves the body and mValueViews empty,
     * and mValueViews is recreated on each call.
     */
    @Override
    protected void createBodyView() {
        mValueViews = new ArrayList<>();
        if (mValues != null && mValues.size() > 0) {
            ValueCustomOptionEntity value = mValues.get(0);
            TextValueCustomOptionView textView = Manager
                    .getInstance().createValueOptionView(new TextValueCustomOptionView(value, mContext, this));
            textView.setCallBack(mCallBack);
            View view = textView.createView();
            llBody.addView(view);
            if (value.isChecked()) {
                restorePriceHeader(value);
            }
            mValueViews.add(textView);
        }
    }

    /**
     * idValue is ignored; the first value's price is added on select and subtracted on clear.
     * mValues must be non-empty, or get(0) fails before the null check.
     */
    @Override
    public void updateValueSelected(String idValue, boolean isSelect) {
        ValueCustomOptionEntity value = mValues.get(0);
        if (value != null) {
            updateWithValue(value, isSelect);
        }
    }

    /**
     * Replaces the entity's values with those the value views return, so at most one value is
     * reported.
     */
    @Override
    public CustomOptionEntity getDataForCheckout() {
        ArrayList<ValueCustomOptionEntity> values = new ArrayList<>();
        for (int i = 0; i < mValueViews.size(); i++) {
            TextValueCustomOptionView textView = (TextValueCustomOptionView) mValueViews.get(i);
            ValueCustomOptionEntity value = textView.getDataForCheckout();
            values.add(value);
        }
        mCustomOptionEntity.setValues(values);
        return mCustomOptionEntity;
    }

    /**
     * For a required option this is true as soon as the value view reports a selection; an optional
     * one is always complete.
     */
    @Override
    public boolean isSelectedValue() {
        // The loop runs over mValueViews, so a required option built from a null or empty value
        // list never counts as selected.
        if (mCustomOptionEntity.isRequired()) {
            for (int i = 0; i < mValueViews.size(); i++) {
                if (mValueViews.get(i).isSelectedValue()) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

}
