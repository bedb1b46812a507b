/*
 * Shows one bundle option as a header plus a list of selection rows, and keeps the header price in
 * step with what is picked. createBodyView builds a single-choice or multi-choice row for each
 * selection, depending on the option's isMulti flag, and seeds the header from preselected rows.
 * Each row gets this view as its delegate. When updateValueSelected runs, single mode shows the
 * chosen row's price and unselects the others, while multi mode adds the row's price to a running
 * total or subtracts it. getDataForCheckout gathers each row's selection entity back onto the
 * option entity.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.bundleoption;

import android.view.View;

import com.obvofen.core.defaulttheme.catalog.product.entity.SelectionValueBundleOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.SimiOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueBundleOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.LeaderOptionView;
import com.obvofen.core.sdk.manager.Manager;

import java.util.ArrayList;

public class LeaderBundleOptionView extends LeaderOptionView {
    protected boolean isMulti;
    protected ArrayList<SelectionValueBundleOptionEntity> mSelections;
    /**
     * Running sum for multi mode; reset to zero whenever the body is built and kept from going
     * below zero on removal.
     */
    protected float mTotalPrice;
    /**
     * Set by the manager before initView; when either flag is on, every price calculation here
     * uses the incl-tax price.
     */
    protected boolean isShowIncl, isShowBoth;

    public LeaderBundleOptionView(SimiOptionEntity optionEntity) {
        super(optionEntity);
        this.isMulti = ((ValueBundleOptionEntity) optionEntity).isMulti();
        this.mSelections = ((ValueBundleOptionEntity) optionEntity).getSelections();
    }

    @Override
    protected void createBodyView() {
        this.mValueViews = new ArrayList<>();
        // Reset so that a rebuilt body does not add preselected prices on top of an old total.
        this.mTotalPrice = 0;

        for (int i = 0; i < mSelections.size(); i++) {
            SelectionValueBundleOptionEntity selection = mSelections.get(i);

            ValueBundleOptionView selectionView;
            // The leader later casts each row back to the single or multi class chosen here, so a
            // replacement from createValueOptionView must keep that class.
            if (isMulti) {
                selectionView = (ValueBundleOptionView) Manager.getInstance().createValueOptionView(new MultiValueBundleOptionView(selection, mContext, this));
            } else {
                selectionView = (ValueBundleOptionView) Manager.getInstance().createValueOptionView(new SingleValueBundleOptionView(selection, mContext, this));
            }

            // Update header of view
            if (selection.isChecked()) {
                // In single mode the last preselected selection sets the header. In multi mode
                // each preselected selection adds to mTotalPrice, so the running total starts
                // from their sum.
                restorePriceHeader(selection);
            }

            // Each row gets this leader's callback, which its updateView uses to report changes.
            selectionView.setCallBack(mCallBack);
            View view = selectionView.createView();
            this.llBody.addView(view);

            mValueViews.add(selectionView);
        }
    }

    /**
     * The header shows unit price times quantity, including tax when either incl or both is set.
     * For example, 12.5 at quantity 2 gives 25. In multi mode it shows the running total instead.
     */
    protected void restorePriceHeader(SelectionValueBundleOptionEntity selectionEntity) {
        int qty = selectionEntity.getQty();
        float price;
        if (isShowIncl || isShowBoth) {
            price = selectionEntity.getPriceInclTax();
        } else {
            price = selectionEntity.getPriceExclTax();
        }
        price = price * qty;
        // Example: preselected rows at 10 x 1 and then 5 x 2 show headers of 10 and then 20.
        if (isMulti) {
            mTotalPrice = mTotalPrice + price;
            price = mTotalPrice;
        }
        updatePriceHeader(price);
    }

    @Override
    public void updateValueSelected(String idValue, boolean isSelect) {
        if (isMulti) {
            selectMultiAction(idValue, isSelect);
        } else {
            selectSingleAction(idValue, isSelect);
        }
    }

    /**
     * The matching row's price times its qty goes to the header, and every other row still
     * selected gets unSelectValue. isSelect is not read in this mode.
     */
    protected void selectSingleAction(String idSelection, boolean isSelect) {
        for (int i = 0; i < mValueViews.size(); i++) {
            SingleValueBundleOptionView singleView = (SingleValueBundleOptionView) mValueViews.get(i);
            SelectionValueBundleOptionEntity selectionEntity = singleView.getDataForCheckout();
            String id = selectionEntity.getId();
            // Rows are matched by selection id; each row's id must be non-null, since equals is
            // called on it.
            if (id.equals(idSelection)) {
                int qty = selectionEntity.getQty();
                float price;
                if (isShowIncl || isShowBoth) {
                    price = selectionEntity.getPriceInclTax();
                } else {
                    price = selectionEntity.getPriceExclTax();
                }
                price = price * qty;
                updatePriceHeader(price);
            } else {
                if (singleView.isSelectedValue()) {
                    singleView.unSelectValue();
                }
            }
        }
    }

    /**
     * Example: with a total of 25, deselecting a row at 10 x 1 leaves 15. The clamp stops the
     * header going negative if a deselect arrives for a price that was never added.
     */
    protected void selectMultiAction(String idSelection, boolean isSelect) {
        for (int i = 0; i < mValueViews.size(); i++) {
            MultiValueBundleOptionView multiView = (MultiValueBundleOptionView) mValueViews.get(i);
            SelectionValueBundleOptionEntity selectionEntity = multiView.getDataForCheckout();
            String id = selectionEntity.getId();
            if (id.equals(idSelection)) {
                float price;
                if (isShowIncl || isShowBoth) {
                    price = selectionEntity.getPriceInclTax();
                } else {
                    price = selectionEntity.getPriceExclTax();
                }
                int qty = selectionEntity.getQty();
                price = price * qty;

                if (isSelect) {
                    mTotalPrice = mTotalPrice + price;
                } else {
                    mTotalPrice = mTotalPrice - price;
                }

                if (mTotalPrice < 0) {
                    mTotalPrice = 0;
                }

                updatePriceHeader(mTotalPrice);
            }
        }
    }

    @Override
    public ValueBundleOptionEntity getDataForCheckout() {
        ValueBundleOptionEntity value = (ValueBundleOptionEntity) this.mSimiOption;
        if (mValueViews != null && mValueViews.size() > 0) {
            ArrayList<SelectionValueBundleOptionEntity> array = new ArrayList<>();
            for (int i = 0; i < mValueViews.size(); i++) {
                ValueBundleOptionView selectionView = (ValueBundleOptionView) mValueViews.get(i);
                SelectionValueBundleOptionEntity selectionEntity =
                        selectionView.getDataForCheckout();
                array.add(selectionEntity);
            }
            value.setSelections(array);
        }
        return value;
    }

    public ArrayList<SelectionValueBundleOptionEntity> getSelections() {
        return mSelections;
    }

    public void setShowIncl(boolean showIncl) {
        isShowIncl = showIncl;
    }

    public void setShowBoth(boolean showBoth) {
        isShowBoth = showBoth;
    }
}
