package com.obvofen.core.defaulttheme.catalog.product.option.customoption.valuecustom;

import android.content.Context;

import com.obvofen.R;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.LeaderOptionDelegate;

/**
 * Check box row of a custom option where several values may be chosen: each tap turns it on or
 * off.
 */
public class MultiValueCustomOptionView extends ValueCustomOptionView {

    public MultiValueCustomOptionView(ValueCustomOptionEntity valueEntity, Context context,
                                      LeaderOptionDelegate delegate) {
        super(valueEntity, context, delegate);
    }

    @Override
    protected String getTitle() {
        return mValueOptionEntity.getTitle();
    }

    @Override
    protected void restoreState() {
        isChecked = mValueOptionEntity.isChecked();
        showIcon(isChecked);
    }

    @Override
    protected void selectValueAction() {
        isChecked = !mValueOptionEntity.isChecked();
        selectValue(isChecked);
    }

    /**
     * Tells the price of the product, then shows the state.
     */
    @Override
    protected void updateView(boolean isSelect) {
        if (mCallBack != null) {
            mCallBack.updateValueCustomOption(mValueOptionEntity, isSelect);
        }
        showIcon(isSelect);
    }

    protected void showIcon(boolean isSelect) {
        imgIcon.setImageResource(isSelect ? R.drawable.ic_option_multi_selected : R.drawable.ic_option_multi);
    }
}
