/*
 * Shows a multiple-choice option with one value view per value, adding each checked value's price
 * to the running total as the body is built. Selection changes arrive by value id and move the
 * total up or down, and checkout reports the entity with one value per view. A required option
 * counts as complete once any value view is selected.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.customoption.leader;

import android.view.View;

import com.obvofen.core.defaulttheme.catalog.product.entity.CustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.customoption.valuecustom.MultiValueCustomOptionView;
import com.obvofen.core.sdk.manager.Manager;

import java.util.ArrayList;

public class MultiCustomOptionView extends LeaderCustomOptionView {

    public MultiCustomOptionView(CustomOptionEntity option) {
        super(option);

    }

    /**
     * Views follow list order. Example: two values priced 2 and 3 both checked give total 2 and
     * then 5, leaving 5 in the header; a null or empty list builds nothing.
     */
    @Override
    protected void createBodyView() {
        mValueViews = new ArrayList<>();
        if (mValues != null && mValues.size() > 0) {
            for (int i = 0; i < mValues.size(); i++) {
                ValueCustomOptionEntity value = mValues.get(i);
                MultiValueCustomOptionView multiView = Manager
                        .getInstance().createValueOptionView(
                                new MultiValueCustomOptionView(value, mContext,
                                        this));
                multiView.setCallBack(mCallBack);
                View view = multiView.createView();
                llBody.addView(view);
                if (value.isChecked()) {
                    restorePriceHeader(value);
                }
                mValueViews.add(multiView);
            }
        }
    }

    /**
     * Finds the value by id in mValues; an id that matches none is ignored and leaves the total
     * unchanged.
     */
    @Override
    public void updateValueSelected(String idValue, boolean isSelect) {
        ValueCustomOptionEntity value = getValueOptionWithId(idValue);
        if (value != null) {
            updateWithValue(value, isSelect);
        }
    }

    /**
     * Replaces the entity's values with one entry per value view, in the order the views were
     * built.
     */
    @Override
    public CustomOptionEntity getDataForCheckout() {
        ArrayList<ValueCustomOptionEntity> values = new ArrayList<>();
        for (int i = 0; i < mValueViews.size(); i++) {
            MultiValueCustomOptionView multiView = (MultiValueCustomOptionView) mValueViews.get(i);
            ValueCustomOptionEntity value = multiView.getDataForCheckout();
            values.add(value);
        }
        mCustomOptionEntity.setValues(values);
        return mCustomOptionEntity;
    }

    @Override
    public boolean isSelectedValue() {
        // Required: true once any value view is selected, and false when there are no value views;
        // an optional option is always complete.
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
