/*
 * Shows a single-choice option with one value view per value and keeps at most one counted as
 * selected. Choosing a value clears any other selected view and moves the running total to match,
 * so the header shows the chosen value's price. Checkout reports one value per view, and a
 * required option counts as complete once any view is selected.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.customoption.leader;

import android.view.View;

import com.obvofen.core.defaulttheme.catalog.product.entity.CustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.customoption.valuecustom.SingleValueCustomOptionView;
import com.obvofen.core.sdk.manager.Manager;

import java.util.ArrayList;

public class SingleCustomOptionView extends LeaderCustomOptionView {

    public SingleCustomOptionView(CustomOptionEntity option) {
        super(option);
    }

    /**
     * Each view is recorded in mValueViews before its view is created, and a checked value's price
     * is restored before the view is added to the body. If several values arrive checked, each
     * adds its price to the total.
     */
    @Override
    protected void createBodyView() {
        mValueViews = new ArrayList<>();
        if (mValues != null && mValues.size() > 0) {
            for (int i = 0; i < mValues.size(); i++) {
                ValueCustomOptionEntity value = mValues.get(i);
                SingleValueCustomOptionView singleView = Manager
                        .getInstance().createValueOptionView(new SingleValueCustomOptionView(value, mContext, this));
                singleView.setCallBack(mCallBack);
                mValueViews.add(singleView);
                View view = singleView.createView();
                if (value.isChecked()) {
                    restorePriceHeader(value);
                }
                llBody.addView(view);
            }
        }

    }

    /**
     * Prices come from each view's entity, not mValues. Example: A (4) selected, total 4;
     * selecting B (6) with A first: A is cleared, total 0, header -1; then B adds 6, header 6.
     * With B first the header goes 10, then 6, ending at 6 either way.
     */
    @Override
    public void updateValueSelected(String idValue, boolean isSelect) {
        for (int i = 0; i < mValueViews.size(); i++) {
            SingleValueCustomOptionView singleView = (SingleValueCustomOptionView) mValueViews.get(i);
            ValueCustomOptionEntity valueOption = singleView.getDataForCheckout();
            String currentIdValue = valueOption.getId();
            if (idValue.equals(currentIdValue)) {
                updateWithValue(valueOption, isSelect);
            } else {
                // Only a view that still reports a selection is cleared and subtracted, so
                // unselected views never lower the total.
                if (singleView.isSelectedValue()) {
                    singleView.unSelectValue();
                    updateWithValue(valueOption, false);
                }
            }
        }
    }

    /**
     * Replaces the entity's values with one entry per value view, in build order.
     */
    @Override
    public CustomOptionEntity getDataForCheckout() {
        ArrayList<ValueCustomOptionEntity> values = new ArrayList<>();
        for (int i = 0; i < mValueViews.size(); i++) {
            SingleValueCustomOptionView singleView = (SingleValueCustomOptionView) mValueViews.get(i);
            ValueCustomOptionEntity value = singleView.getDataForCheckout();
            values.add(value);
        }
        mCustomOptionEntity.setValues(values);
        return mCustomOptionEntity;
    }

    @Override
    public boolean isSelectedValue() {
        // Required: true once any value view is selected, false when there are none; an optional
        // option is always complete.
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
