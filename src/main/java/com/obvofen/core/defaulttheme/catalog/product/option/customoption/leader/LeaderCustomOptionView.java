/*
 * Base for custom-option leader views: holds the option entity and its values, and keeps a running
 * price total that subclasses change as values are selected or cleared. Prices come from the
 * tax-inclusive figure when one is present, and every change reaches the header through
 * updatePriceHeader.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.customoption.leader;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.catalog.product.entity.CustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.LeaderOptionView;

import java.util.ArrayList;

import org.json.JSONObject;

public class LeaderCustomOptionView extends LeaderOptionView {

    protected CustomOptionEntity mCustomOptionEntity;
    protected ArrayList<ValueCustomOptionEntity> mValues;
    /**
     * Sum of the prices of the values currently counted as selected, never below zero.
     */
    protected float mTotalPrice;

    public LeaderCustomOptionView(CustomOptionEntity option) {
        super(option);
        this.mCustomOptionEntity = option;
        mValues = mCustomOptionEntity.getValues();
        mContext = SimiManager.getInstance().getCurrentActivity();
    }

    /**
     * Treats a value checked before the view was built as if it were just selected, adding its
     * price to the total.
     */
    protected void restorePriceHeader(ValueCustomOptionEntity valueOption) {
        updateWithValue(valueOption, true);
    }

    /**
     * Linear search for the first value whose id equals idValue, or null if none; idValue must not
     * be null since equals is called on it.
     */
    protected ValueCustomOptionEntity getValueOptionWithId(String idValue) {
        for (int i = 0; i < mValues.size(); i++) {
            ValueCustomOptionEntity entity = mValues.get(i);
            String id = entity.getId();
            if (idValue.equals(id)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Example: total 0, select a value priced 5, and the header gets 5; deselect it, the total
     * returns to 0 and the header gets -1 instead of 0. Clamping stops the total going negative if
     * more is subtracted than was added.
     */
    protected void updateWithValue(ValueCustomOptionEntity valueOption,
                                   boolean isSelect) {
        float price = getPriceOfValueOption(valueOption);
        if (isSelect) {
            mTotalPrice += price;
        } else {
            mTotalPrice -= price;
        }
        if (mTotalPrice < 0) {
            mTotalPrice = 0;
        }
        if (!isSelect && mTotalPrice == 0) {
            updatePriceHeader(-1);
        } else {
            updatePriceHeader(mTotalPrice);
        }
    }

    /**
     * Starts from getPrice; if a tax-inclusive JSON object exists, its "price" string replaces it.
     * Any exception here is printed and the base price is kept, since price is reassigned only
     * after parsing returns.
     */
    protected float getPriceOfValueOption(ValueCustomOptionEntity valueOption) {
        float price = valueOption.getPrice();
        try {
            JSONObject jsIncl = valueOption.getPriceInclTax();
            if (jsIncl != null) {
                String inclPrice = jsIncl.getString("price");
                price = Utils.parseFloat(inclPrice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }

    /**
     * Default: returns the entity as stored, without rebuilding its value list.
     */
    @Override
    public CustomOptionEntity getDataForCheckout() {
        return mCustomOptionEntity;
    }
}
