/*
 * Shows a date-time option as one value view built from the first value, restores the price header
 * if that value is already checked, and at checkout reports the entity with the value read back
 * from that view.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.customoption.leader;

import android.view.View;

import com.obvofen.core.defaulttheme.catalog.product.entity.CustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.customoption.valuecustom.DateTimeValueCustomOptionView;
import com.obvofen.core.sdk.manager.Manager;

import java.util.ArrayList;

public class DateTimeCustomOptionView extends LeaderCustomOptionView {

    public DateTimeCustomOptionView(CustomOptionEntity option) {
        super(option);
    }

    /**
     * Only mValues' first entry is used; a null or empty list leaves both the body and mValueViews
     * empty, and mValueViews is rebuilt on every call.
     */
    @Override
    protected void createBodyView() {
        mValueViews = new ArrayList<>();
        if (mValues != null && mValues.size() > 0) {
            ValueCustomOptionEntity value = mValues.get(0);
            DateTimeValueCustomOptionView dateTimeView = Manager.
                    getInstance().
                    createValueOptionView(
                            new DateTimeValueCustomOptionView(value,
                                    mContext, this));
            dateTimeView.setCallBack(mCallBack);
            View view = dateTimeView.createView();
            llBody.addView(view);
            if (value.isChecked()) {
                restorePriceHeader(value);
            }
            mValueViews.add(dateTimeView);
        }
    }

    /**
     * Both arguments are ignored: the header is set straight to the first value's price and the
     * running total is left alone, so deselecting does not clear it; requires a non-empty mValues.
     */
    @Override
    public void updateValueSelected(String idValue, boolean isSelect) {
        ValueCustomOptionEntity value = mValues.get(0);
        float price = getPriceOfValueOption(value);
        updatePriceHeader(price);
    }

    /**
     * The entity's value list is replaced by what the value views return, so it ends up with at
     * most one entry.
     */
    @Override
    public CustomOptionEntity getDataForCheckout() {
        ArrayList<ValueCustomOptionEntity> values = new ArrayList<>();
        for (int i = 0; i < mValueViews.size(); i++) {
            DateTimeValueCustomOptionView dateTimeView = (DateTimeValueCustomOptionView) mValueViews.get(i);
            ValueCustomOptionEntity value = dateTimeView.getDataForCheckout();
            values.add(value);
        }
        mCustomOptionEntity.setValues(values);
        return mCustomOptionEntity;
    }


}
