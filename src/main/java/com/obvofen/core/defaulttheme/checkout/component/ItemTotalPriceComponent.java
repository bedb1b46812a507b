/*
 * Shows one labelled amount row of a checkout total, such as a subtotal or grand total, from an
 * ItemTotalPriceEntity. createView inflates the row, applies the theme's content and price
 * colours, and then calls initPrice to fill the label and amount. Amounts go through
 * StoreViewBaseEntity.getPrice with the currency symbol held here, and the HTML it returns is
 * rendered. setCurrencySymbol must be called before createView, because the symbol is read only
 * once, while the view is built.
 */
package com.obvofen.core.defaulttheme.checkout.component;

import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.checkout.entity.ItemTotalPriceEntity;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

public class ItemTotalPriceComponent extends SimiComponent {

    protected ItemTotalPriceEntity mItemEntity;

    protected TextView tvLabel;

    protected TextView tvPrice;

    protected String mCurrencySymbol;

    public ItemTotalPriceComponent(ItemTotalPriceEntity entity) {
        mItemEntity = entity;
    }

    @Override
    public View createView() {
        // Inflated with a null parent, so the caller that adds rootView supplies the layout
        // parameters.
        rootView = mInflater.inflate(R.layout.core_item_component_total_price, null);
        // Part Label
        tvLabel = (TextView) rootView.findViewById(R.id.tvLabel);
        tvLabel.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        // Part Value
        tvPrice = (TextView) rootView.findViewById(R.id.tvPrice);
        // The theme keeps the price colour as a key, which getColor turns into the colour applied
        // to the amount.
        String key = AppConfigThemeEntity.getInstance().getPriceColor();
        tvPrice.setTextColor(AppConfigThemeEntity.getInstance().getColor(key));
        if (DataLocal.isTablet) {
            tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        }
        // Runs only after both TextViews are found, because initPrice writes into them.
        this.initPrice();
        return rootView;
    }

    /**
     * A custom field with a non-empty getValueString shows that text as it is. Otherwise the raw
     * value is formatted as a price. A normal item with no valid value shows a formatted "0", so
     * the amount is never left blank.
     */
    protected void initPrice() {
        String title = mItemEntity.getTitle();
        if (Utils.validateString(title)) {
            tvLabel.setText(title);
        }
        String value = mItemEntity.getValue();
        if (mItemEntity.isCustomField()) {
            String custom = mItemEntity.getValueString();
            if (Utils.validateString(custom)) {
                tvPrice.setText(custom);
            } else {
                // No empty-value fallback here, unlike the normal branch, so getValue is formatted
                // as it is.
                value = StoreViewBaseEntity.getInstance().getPrice(value, mCurrencySymbol);
                tvPrice.setText(Html.fromHtml(value));
            }
        } else {
            if (Utils.validateString(value)) {
                String price = StoreViewBaseEntity.getInstance().getPrice(value, mCurrencySymbol);
                tvPrice.setText(Html.fromHtml(price));
            } else {
                String zero = StoreViewBaseEntity.getInstance().getPrice("0", mCurrencySymbol);
                tvPrice.setText(Html.fromHtml(zero));
            }
        }
    }

    /**
     * Used only by initPrice, so setting it after createView does not change an amount already
     * shown.
     */
    public void setCurrencySymbol(String currencySymbol) {
        mCurrencySymbol = currencySymbol;
    }

    public ItemTotalPriceEntity getItemEntity() {
        return mItemEntity;
    }

}
