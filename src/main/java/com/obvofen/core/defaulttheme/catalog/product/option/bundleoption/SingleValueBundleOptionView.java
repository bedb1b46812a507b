/*
 * Radio-style row for a bundle selection in single-choice mode, with the same title format as the
 * multi row (quantity X name). restoreState copies the entity's checked flag into isChecked and
 * picks the single-choice icon. updateView notifies the callback first, then swaps to the selected
 * or plain single-choice icon.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.bundleoption;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obvofen.R;
import com.obvofen.core.defaulttheme.catalog.product.entity.SelectionValueBundleOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.LeaderOptionDelegate;

public class SingleValueBundleOptionView extends ValueBundleOptionView {
    public SingleValueBundleOptionView(SelectionValueBundleOptionEntity selection, Context context, LeaderOptionDelegate delegate) {
        super(selection, context, delegate);
    }

    @Override
    protected String getTitle() {
        String name = mSelection.getName();
        int qty = mSelection.getQty();
        return String.valueOf(qty) + " X " + name;
    }

    @Override
    protected void restoreState() {
        Drawable drawable;
        // Uses the entity's stored flag, so a rebuilt row shows the earlier choice.
        if (mSelection.isChecked()) {
            isChecked = true;
            drawable = mContext.getResources().getDrawable(R.drawable.ic_option_single_selected);
        } else {
            isChecked = false;
            drawable = mContext.getResources().getDrawable(R.drawable.ic_option_single);
        }

        imgIcon.setImageDrawable(drawable);
    }

    @Override
    protected void updateView(boolean isSelect) {
        // The change is reported before the icon swap; with a null callback, only the icon
        // changes.
        if (mCallBack != null) {
            mCallBack.updateValueBundle(mSelection, isSelect);
        }
        Drawable drawable;
        if (isSelect) {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_option_single_selected);
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.ic_option_single);
        }
        this.imgIcon.setImageDrawable(drawable);
    }
}
