/*
 * Builds the body of a time custom option from one time value view and keeps the option's price
 * header in step with it. createBodyView makes that view for the first value only, restores the
 * header if the value was chosen before, and records the view in mValueViews. The value view calls
 * updateValueSelected, which shows the price of value 0. getDataForCheckout reads each recorded
 * view back into the option entity, so createBodyView must run before it.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.customoption.leader;

import android.view.View;

import com.obvofen.core.defaulttheme.catalog.product.entity.CustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.customoption.valuecustom.TimeValueCustomOptionView;
import com.obvofen.core.sdk.manager.Manager;

import java.util.ArrayList;

/**
 * Time option: only the first entry of mValues gets a view. Any further entries are ignored.
 */
public class TimeCustomOptionView extends LeaderCustomOptionView {

    public TimeCustomOptionView(CustomOptionEntity option) {
        super(option);
    }

    @Override
    protected void createBodyView() {
        // A new list on each build, so a rebuilt body never keeps views from an earlier build;
        // with no values it stays empty and getDataForCheckout sets an empty value list.
        mValueViews = new ArrayList<>();
        if (mValues != null && mValues.size() > 0) {
            ValueCustomOptionEntity value = mValues.get(0);
            TimeValueCustomOptionView timeView = Manager
                    .getInstance().createValueOptionView(
                            new TimeValueCustomOptionView(value, mContext, this));
            // The value view gets the same callback as this option, so its selection reaches the
            // same receiver.
            timeView.setCallBack(mCallBack);
            View view = timeView.createView();
            llBody.addView(view);
            // A value chosen in an earlier build shows its price in the header at once, before any
            // change.
            if (value.isChecked()) {
                restorePriceHeader(value);
            }
            mValueViews.add(timeView);
        }
    }

    /**
     * Shows the first value's price; the time view tells only its first change.
     */
    @Override
    public void updateValueSelected(String idValue, boolean isSelect) {
        // The arguments are not read: the header always shows the price of value 0. Needs mValues
        // to hold at least one entry.
        ValueCustomOptionEntity value = mValues.get(0);
        float price = getPriceOfValueOption(value);
        updatePriceHeader(price);
    }

    @Override
    public CustomOptionEntity getDataForCheckout() {
        // Each entry comes from a view's own getDataForCheckout, so the list holds at most one
        // value here. The entity itself is changed and returned.
        ArrayList<ValueCustomOptionEntity> values = new ArrayList<>();
        for (int i = 0; i < mValueViews.size(); i++) {
            TimeValueCustomOptionView timeView = (TimeValueCustomOptionView) mValueViews.get(i);
            values.add(timeView.getDataForCheckout());
        }
        mCustomOptionEntity.setValues(values);
        return mCustomOptionEntity;
    }
}
