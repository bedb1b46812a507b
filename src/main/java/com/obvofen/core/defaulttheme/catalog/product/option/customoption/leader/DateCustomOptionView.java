/*
 * Shows a date option as one value view built from the first value, restores the price header when
 * that value is already checked, and reports the value view's entity at checkout.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.customoption.leader;

import android.view.View;

import com.obvofen.core.defaulttheme.catalog.product.entity.CustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.customoption.valuecustom.DateValueCustomOptionView;
import com.obvofen.core.sdk.manager.Manager;

import java.util.ArrayList;

public class DateCustomOptionView extends LeaderCustomOptionView {

    public DateCustomOptionView(CustomOptionEntity option) {
        super(option);
    }

    /**
     * Only the first entry of mValues gets a view; a null or empty list leaves the body and
     * mValueViews empty. mValueViews is recreated on each call.
     */
    @Override
    protected void createBodyView() {
        mValueViews = new ArrayList<>();
        if (mValues != null && mValues.size() > 0) {
            ValueCustomOptionEntity value = mValues.get(0);
            DateValueCustomOptionView dateView = Manager
                    .getInstance().createValueOptionView(
                            new DateValueCustomOptionView(value, mContext,
                                    this));
            dateView.setCallBack(mCallBack);
            View view = dateView.createView();
            llBody.addView(view);
            if (value.isChecked()) {
                restorePriceHeader(value);
            }
            mValueViews.add(dateView);
        }
    }

    /**
     * Ignores both arguments and shows the first value's price directly, without touching the
     * running total, so clearing the date still shows that price; mValues must not be empty.
     */
    @Override
    public void updateValueSelected(String idValue, boolean isSelect) {
        ValueCustomOptionEntity value = mValues.get(0);
        float price = getPriceOfValueOption(value);
        updatePriceHeader(price);
    }

    /**
     * Replaces the entity's values with those read back from the value views, so the result holds
     * at most one value.
     */
    @Override
    public CustomOptionEntity getDataForCheckout() {
        ArrayList<ValueCustomOptionEntity> values = new ArrayList<>();
        for (int i = 0; i < mValueViews.size(); i++) {
            DateValueCustomOptionView dateView = (DateValueCustomOptionView) mValueViews.get(i);
            ValueCustomOptionEntity value = dateView.getDataForCheckout();
            values.add(value);
        }
        mCustomOptionEntity.setValues(values);
        return mCustomOptionEntity;
    }

}
