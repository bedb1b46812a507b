/*
 * Shows a file option as one value view built from the first value and keeps the price header in
 * step with a running total as that value is selected or cleared. At checkout it reports the
 * entity with the value read back from the view, and it tells the caller whether a required option
 * has a selection.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.customoption.leader;

import android.view.View;

import com.obvofen.core.defaulttheme.catalog.product.entity.CustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.customoption.valuecustom.FileValueCustomOptionView;
import com.obvofen.core.sdk.manager.Manager;

import java.util.ArrayList;

public class FileCustomOptionView extends LeaderCustomOptionView {

    public FileCustomOptionView(CustomOptionEntity option) {
        super(option);
    }

    /**
     * Builds a view for the first value only; unlike the date and text leaders, it does not
     * restore the price header for a value that is already checked.
     */
    @Override
    protected void createBodyView() {
        mValueViews = new ArrayList<>();
        if (mValues != null && mValues.size() > 0) {
            ValueCustomOptionEntity value = mValues.get(0);
            FileValueCustomOptionView fileView = Manager
                    .getInstance().createValueOptionView(new FileValueCustomOptionView(value, mContext, this));
            fileView.setCallBack(mCallBack);
            View view = fileView.createView();
            llBody.addView(view);
            mValueViews.add(fileView);
        }
    }

    /**
     * idValue is ignored; selecting adds the first value's price to the running total and clearing
     * subtracts it. mValues must hold at least one entry, or get(0) fails.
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
            FileValueCustomOptionView fileView = (FileValueCustomOptionView) mValueViews.get(i);
            ValueCustomOptionEntity value = fileView.getDataForCheckout();
            values.add(value);
        }
        mCustomOptionEntity.setValues(values);
        return mCustomOptionEntity;
    }

    /**
     * For a required option this is true as soon as any value view reports a selection; an optional
     * one is always complete.
     */
    @Override
    public boolean isSelectedValue() {
        // The check runs over mValueViews, so a required option whose value list was null or empty
        // never counts as selected.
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
