package com.obvofen.core.defaulttheme.catalog.product.option.bundleoption;

import android.content.Context;

import com.obvofen.core.defaulttheme.catalog.product.entity.SelectionValueBundleOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.LeaderOptionDelegate;
import com.obvofen.core.defaulttheme.catalog.product.option.ValueOptionView;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;
import com.obvofen.core.splash.entity.StoreViewCatalogEntity;

/**
 * Row of one selection of a bundle item. A tap checks it (a multi-choice row toggles), and its
 * bundle item then unchecks the others where only one may be chosen.
 */
public class ValueBundleOptionView extends ValueOptionView {

    protected SelectionValueBundleOptionEntity mSelection;

    public ValueBundleOptionView(SelectionValueBundleOptionEntity selection, Context context,
                                 LeaderOptionDelegate delegate) {
        this.mSelection = selection;
        this.mContext = context;
        this.mDelegate = delegate;
    }

    @Override
    protected void selectValueAction() {
        boolean isSelect = !isChecked;
        // A single-choice row is unchecked only by choosing another one.
        if (!isSelect && this instanceof SingleValueBundleOptionView) {
            return;
        }
        isChecked = isSelect;
        mSelection.setChecked(isSelect);
        updateView(isSelect);
        mDelegate.updateValueSelected(mSelection.getId(), isSelect);
    }

    @Override
    public void unSelectValue() {
        isChecked = false;
        mSelection.setChecked(false);
        updateView(false);
    }

    /**
     * The price of one unit of the selection; none for a free one when the store hides zero
     * prices.
     */
    @Override
    protected String getPrice() {
        float price = mSelection.getPrice();
        if (price == 0 && !StoreViewCatalogEntity.getInstance().isShowZeroPrice()) {
            return null;
        }
        return "<font color='" + AppConfigThemeEntity.getInstance().getPriceColor() + "'>"
                + StoreViewBaseEntity.getInstance().getPrice(String.valueOf(price)) + "</font>";
    }

    @Override
    public SelectionValueBundleOptionEntity getDataForCheckout() {
        return mSelection;
    }
}
