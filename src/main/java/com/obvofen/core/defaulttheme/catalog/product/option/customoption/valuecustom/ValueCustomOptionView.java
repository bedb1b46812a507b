/*
 * Base view for a custom option value that holds the value entity and mirrors its checked state to
 * the view and the delegate. selectValue and unSelectValue change the entity flag and redraw,
 * while isSelectedValue and getDataForCheckout read the same entity. getPrice turns the entity's
 * price data into an HTML string colored with the theme's price color.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.customoption.valuecustom;

import android.content.Context;

import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.LeaderOptionDelegate;
import com.obvofen.core.defaulttheme.catalog.product.option.ValueOptionView;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;
import com.obvofen.core.splash.entity.StoreViewCatalogEntity;

import org.json.JSONObject;

public class ValueCustomOptionView extends ValueOptionView {

    protected ValueCustomOptionEntity mValueOptionEntity;

    /**
     * Fills the inherited delegate and context fields that selectValue and subclasses use.
     */
    public ValueCustomOptionView(ValueCustomOptionEntity valueEntity, Context context,
                                 LeaderOptionDelegate delegate) {
        this.mValueOptionEntity = valueEntity;
        this.mDelegate = delegate;
        this.mContext = context;
    }

    /**
     * Sets the entity flag first, then redraws, then tells the delegate the value id and its new
     * state.
     */
    protected void selectValue(boolean isSelect) {
        mValueOptionEntity.setChecked(isSelect);
        updateView(isSelect);
        mDelegate.updateValueSelected(mValueOptionEntity.getId(), isSelect);
    }

    /**
     * Clears both the inherited isChecked field and the entity flag and redraws, but unlike
     * selectValue it does not call the delegate.
     */
    @Override
    public void unSelectValue() {
        isChecked = false;
        mValueOptionEntity.setChecked(false);
        updateView(false);
    }

    @Override
    public ValueCustomOptionEntity getDataForCheckout() {
        return mValueOptionEntity;
    }

    /**
     * Answers from the entity flag, not from the inherited isChecked field.
     */
    @Override
    public boolean isSelectedValue() {
        return mValueOptionEntity.isChecked();
    }

    @Override
    protected String getPrice() {
        StringBuilder builder = new StringBuilder();
        try {
            JSONObject jsIncl = mValueOptionEntity.getPriceInclTax();
            JSONObject jsExcl = mValueOptionEntity.getPriceExclTax();

            // With a tax-inclusive price, the html wrapper holds the excluded label and colored
            // price followed by a line break, but only when that object exists, and then the
            // included label and colored price. Each price string is formatted by the store's
            // getPrice first.
            if (jsIncl != null) {
                builder.append("<html>");
                if (jsExcl != null) {
                    String label = jsExcl.getString("label");
                    builder.append(label);
                    builder.append(": ");

                    String exclPrice = jsExcl.getString("price");
                    exclPrice = StoreViewBaseEntity.getInstance().getPrice(exclPrice);
                    builder.append("<font color ='" + AppConfigThemeEntity.getInstance().getPriceColor() + "'>");
                    builder.append(exclPrice);
                    builder.append("</font>");
                    builder.append("<br>");
                }

                String label = jsIncl.getString("label");
                builder.append(label);
                builder.append(": ");

                String inclPrice = jsIncl.getString("price");
                inclPrice = StoreViewBaseEntity.getInstance().getPrice(inclPrice);
                builder.append("<font color ='" + AppConfigThemeEntity.getInstance().getPriceColor() + "'>");
                builder.append(inclPrice);
                builder.append("</font>");
                builder.append("</html>");
            } else {
                builder.append("<html>");
                float fPrice = mValueOptionEntity.getPrice();
                // Falls back to the plain float price. An exact 0 returns null when the store
                // hides zero prices; otherwise 0 becomes the string 0.0 before formatting.
                if (fPrice == 0 && !StoreViewCatalogEntity.getInstance().isShowZeroPrice()) {
                    return null;
                } else {
                    String price = String.valueOf(fPrice);
                    price = StoreViewBaseEntity.getInstance().getPrice(price);
                    builder.append("<font color ='" + AppConfigThemeEntity.getInstance().getPriceColor() + "'>");
                    builder.append(price);
                    builder.append("</font>");
                    builder.append("</html>");
                }
            }
        } catch (Exception e) {
        }
        // If a label or price key is missing, the exception is caught and the text built so far is
        // returned, for example only the opening html tag.
        return builder.toString();
    }

    public ValueCustomOptionEntity getValueOptionEntity() {
        return mValueOptionEntity;
    }
}
