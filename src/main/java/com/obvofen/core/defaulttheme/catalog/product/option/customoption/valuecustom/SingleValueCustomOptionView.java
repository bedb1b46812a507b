package com.obvofen.core.defaulttheme.catalog.product.option.customoption.valuecustom;

import android.content.Context;

import com.obvofen.R;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.LeaderOptionDelegate;

/**
 * Radio row of a custom option where one value is chosen: a tap chooses it, and its option then
 * unchooses the value chosen before.
 */
public class SingleValueCustomOptionView extends ValueCustomOptionView {

    public SingleValueCustomOptionView(ValueCustomOptionEntity valueEntity, Context context,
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
        if (!mValueOptionEntity.isChecked()) {
            isChecked = true;
            selectValue(true);
        }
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
        imgIcon.setImageResource(isSelect ? R.drawable.ic_option_single_selected : R.drawable.ic_option_single);
    }
}
