/*
 * Builds Android table rows that show a product's price breakdown and its tier price texts, and
 * hands them out as views. Price pairs come from the PriceComponent's getPriceDetail map and each
 * becomes a row through createARow; each tier string from the product becomes a bold row through
 * createTierPrice. createListRow caches both kinds of rows in two lists. getPriceDetail (at most
 * three rows) and getFullPriceDetail (all rows) move those cached rows into fresh tables, while
 * createPriceView builds its own standalone layout instead. The update methods pass option
 * selections on to the component.
 */
package com.obvofen.core.defaulttheme.catalog.product.price;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.catalog.product.entity.GroupedOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.SelectionValueBundleOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueAttributeConfigOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class PriceDetailView {

    protected Context mContext;
    protected ProductEntity mProduct;
    /**
     * Cached price rows from createListRow; null until createListRow or createPriceView runs,
     * which getPriceDetail, getFullPriceDetail and getNumberRow treat as no rows.
     */
    protected ArrayList<TableRow> mListRow;
    /**
     * Cached tier rows, kept apart from mListRow so the views can put them in their own table
     * below the price rows.
     */
    protected ArrayList<TableRow> mListTierRow;
    protected PriceComponent mComponent;

    public PriceDetailView(ProductEntity product) {
        this.mProduct = product;
        // The component passes through Manager's createPriceComponent, and whatever that returns
        // is used for every later price lookup and update here.
        this.mComponent = Manager.getInstance()
                .createPriceComponent(new PriceComponent(this.mProduct));
        // Rows and layouts are inflated against the activity that is current when this view is
        // constructed.
        this.mContext = SimiManager.getInstance().getCurrentActivity();
    }

    /**
     * Builds a vertical layout with one row per price-map entry followed by one row per tier
     * string, in the map's iteration order. Rows go straight into the layout, and mListRow and
     * mListTierRow are reset to empty lists, so getNumberRow returns 0 after this call until
     * createListRow runs. Any exception, including a null map, makes the method return null rather
     * than a partial layout.
     */
    public View createPriceView() {
        LinearLayout tbl_price = new LinearLayout(mContext);
        LinearLayout.LayoutParams paramRow = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tbl_price.setLayoutParams(paramRow);
        tbl_price.setOrientation(LinearLayout.VERTICAL);

        try {
            TableRow rowPrice = null;
            Map jsPrice = mComponent.getPriceDetail();
            mListRow = new ArrayList<TableRow>();
            Iterator it = jsPrice.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry thisEntry = (Map.Entry) it.next();
                rowPrice = createARow(String.valueOf(thisEntry.getKey()),
                        String.valueOf(thisEntry.getValue()));
                tbl_price.addView(rowPrice);
            }

            // add tier
            mListTierRow = new ArrayList<TableRow>();
            ArrayList<String> tierPrices = mProduct.getListTierPrice();
            if (tierPrices != null && tierPrices.size() > 0) {
                for (int i = 0; i < tierPrices.size(); i++) {
                    String tierPrice = tierPrices.get(i);
                    rowPrice = createTierPrice(tierPrice);
                    tbl_price.addView(rowPrice);
                }
            }

        } catch (Exception e) {
            tbl_price = null;
        }
        return tbl_price;
    }

    /**
     * Returns a compact view with at most three rows in total, filled with price rows first. With
     * more than three price rows, only the first three are shown and tier rows are left out.
     * Otherwise tier rows fill the remaining slots: with 2 price rows and 5 tier rows, space is 3
     * - 2 = 1, so one tier row is shown. With exactly 3 price rows, space is 0 and an empty tier
     * table is still wrapped in the layout.
     */
    public View getPriceDetail() {
        if (mListRow == null) {
            return null;
        } else {
            ViewParent viewParent;
            TableLayout tbl_price = new TableLayout(mContext);
            int numberRow = mListRow.size();
            if (numberRow > 3) {
                for (int i = 0; i < 3; i++) {
                    TableRow rowPrice = mListRow.get(i);
                    // A view can have only one parent, so a row still attached to an earlier table
                    // must be detached before addView. removeAllViewsInLayout clears every child
                    // of that old parent, not only this row.
                    viewParent = rowPrice.getParent();
                    if (viewParent != null) {
                        ((ViewGroup) viewParent).removeAllViewsInLayout();
                    }
                    tbl_price.addView(rowPrice);
                }
                return tbl_price;
            } else {
                for (int i = 0; i < mListRow.size(); i++) {
                    TableRow rowPrice = mListRow.get(i);
                    viewParent = rowPrice.getParent();
                    if (viewParent != null) {
                        ((ViewGroup) viewParent).removeAllViewsInLayout();
                    }
                    tbl_price.addView(rowPrice);
                }
                if (mListTierRow != null && mListTierRow.size() > 0) {
                    LinearLayout layout = new LinearLayout(mContext);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.addView(tbl_price);
                    TableLayout tbl_tier = new TableLayout(mContext);
                    int space = 3 - mListRow.size();
                    // Caps the slot count at the number of tier rows so that get(i) stays in
                    // range.
                    if (space > mListTierRow.size()) {
                        space = mListTierRow.size();
                    }
                    for (int i = 0; i < space; i++) {
                        TableRow rowPrice = mListTierRow.get(i);
                        viewParent = rowPrice.getParent();
                        if (viewParent != null) {
                            ((ViewGroup) viewParent).removeAllViewsInLayout();
                        }
                        tbl_tier.addView(rowPrice);
                    }
                    layout.addView(tbl_tier);
                    return layout;
                }
                return tbl_price;
            }
        }
    }

    /**
     * Same detach-and-move steps as getPriceDetail but with no row limit. Calling this moves the
     * shared cached rows out of any compact view built earlier, so only the newest returned view
     * keeps them.
     */
    public View getFullPriceDetail() {
        if (mListRow == null) {
            return null;
        } else {
            ViewParent viewParent;
            TableLayout tbl_price = new TableLayout(mContext);
            for (int i = 0; i < mListRow.size(); i++) {
                TableRow rowPrice = mListRow.get(i);
                viewParent = rowPrice.getParent();
                if (viewParent != null) {
                    ((ViewGroup) viewParent).removeAllViewsInLayout();
                }
                tbl_price.addView(rowPrice);
            }
            if (mListTierRow != null && mListTierRow.size() > 0) {
                LinearLayout layout = new LinearLayout(mContext);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.addView(tbl_price);
                TableLayout tbl_tier = new TableLayout(mContext);
                for (int i = 0; i < mListTierRow.size(); i++) {
                    TableRow rowPrice = mListTierRow.get(i);
                    viewParent = rowPrice.getParent();
                    if (viewParent != null) {
                        ((ViewGroup) viewParent).removeAllViewsInLayout();
                    }
                    tbl_tier.addView(rowPrice);
                }
                layout.addView(tbl_tier);
                return layout;
            } else {
                return tbl_price;
            }
        }
    }

    /**
     * Rebuilds both cached lists from the component's current price map and the product's tier
     * list. On an exception it only logs, so the lists can be left partly filled. Call this after
     * any update method so the rows reflect new prices.
     */
    public void createListRow() {
        try {
            TableRow rowPrice = null;
            Map jsPrice = mComponent.getPriceDetail();
            mListRow = new ArrayList<TableRow>();
            Iterator it = jsPrice.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry thisEntry = (Map.Entry) it.next();
                rowPrice = createARow(String.valueOf(thisEntry.getKey()),
                        String.valueOf(thisEntry.getValue()));
                mListRow.add(rowPrice);
            }

            // add tier
            mListTierRow = new ArrayList<TableRow>();
            ArrayList<String> tierPrices = mProduct.getListTierPrice();
            if (tierPrices != null && tierPrices.size() > 0) {
                for (int i = 0; i < tierPrices.size(); i++) {
                    String tierPrice = tierPrices.get(i);
                    rowPrice = createTierPrice(tierPrice);
                    mListTierRow.add(rowPrice);
                }
            }

        } catch (Exception e) {
            Log.e("PriceDetailView ", "--------> createPriceView Exception "
                    + e.getMessage());
        }
    }

    /**
     * Builds one row from a price-map entry. A nonempty key whose parsed value is nonzero, with
     * the store's show-in-row-price setting on, is itself a price: it is formatted and struck
     * through as an old price. Any other key except "simi_special" becomes a translated label. A
     * nonempty value adds a formatted price cell after the label. An empty value leaves a bold,
     * label-only row. An empty key shows only the value, as a price-coloured label.
     */
    protected TableRow createARow(String key, String value) {
        TableRow tbr_price = new TableRow(mContext);
        // The row's own direction is forced left-to-right. In RTL stores, END gravity then pushes
        // the content to the right side instead of reversing the cell order.
        tbr_price.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        if(StoreViewBaseEntity.getInstance().isRTL()){
            tbr_price.setGravity(Gravity.END);
        }
        TableRow.LayoutParams paramRow = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        tbr_price.setLayoutParams(paramRow);

        TextView tvLabel = new TextView(mContext);
        tvLabel.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        TableRow.LayoutParams paramLabel = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        tvLabel.setLayoutParams(paramLabel);

        TextView tvPrice = new TextView(mContext);
        Utils.customNormalFont(tvPrice);
        if(StoreViewBaseEntity.getInstance().isRTL()){
            tvPrice.setGravity(Gravity.END);
            tvLabel.setGravity(Gravity.END);
        }

        if (DataLocal.isTablet) {
            // getDimension returns pixels, so the size is applied with the PX unit to avoid
            // scaling it a second time.
            tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
                    .getResources().getDimension(R.dimen.text_16));
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
                    .getResources().getDimension(R.dimen.text_16));
        }

        String priceColor = AppConfigThemeEntity.getInstance().getPriceColor();
        String specialPriceColor = AppConfigThemeEntity.getInstance().getSpecialPriceColor();

        if (Utils.validateString(key)) {

            if (!(Utils.parseDouble(key) == 0) && StoreViewBaseEntity.getInstance().isShowInRowPrice()) {
                tvLabel.setTextColor(AppConfigThemeEntity.getInstance().getColor(priceColor));
                tvLabel.setText(Html.fromHtml(StoreViewBaseEntity.getInstance().getPrice(key)));
                tvLabel.setPaintFlags(tvLabel.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                tbr_price.addView(tvLabel);
            } else {
                if (!key.equals("simi_special")) {
                    // Keeps only the segment after the first underscore, so "price_excl" becomes
                    // "excl" and "a_b_c" becomes "b". A key ending in an underscore, such as
                    // "tax_", splits into one element, and index 1 throws, which the callers'
                    // catch blocks absorb.
                    if (key.contains("_")) {
                        key = key.split("_")[1];
                    }
                    key = SimiTranslator.getInstance().translate(key);
                    tvLabel.setText(key);
                    tbr_price.addView(tvLabel);
                }
            }
            if (Utils.validateString(value)) {
                Utils.customNormalFont(tvLabel);
                String price = StoreViewBaseEntity.getInstance().getPrice(value);
                TableRow.LayoutParams paramPrice = new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT);
                // Margin from the label is 5 passed through Utils.toPixel, set as a start margin
                // so it also applies in RTL layouts.
                paramPrice.setMarginStart(Utils.toPixel(5));
                // The special-price colour is used for every value when show-in-row-price is on,
                // since the old price is then struck through in the key cell. Otherwise it is used
                // only for the "simi_special" entry, and every other entry gets the normal price
                // colour.
                if (StoreViewBaseEntity.getInstance().isShowInRowPrice()) {
                    tvPrice.setTextColor(AppConfigThemeEntity.getInstance().getColor(specialPriceColor));
                } else {
                    // The key here was never rewritten for "simi_special", because the stripping
                    // branch skips that key, so the comparison still sees the raw key.
                    if (key.equals("simi_special")) {
                        tvPrice.setTextColor(AppConfigThemeEntity.getInstance().getColor(specialPriceColor));
                    } else {
                        tvPrice.setTextColor(AppConfigThemeEntity.getInstance().getColor(priceColor));
                    }
                }
                tvPrice.setText(Html.fromHtml(price));
                tvPrice.setLayoutParams(paramPrice);
                tbr_price.addView(tvPrice);
            } else {
                tvLabel.setTypeface(Typeface.DEFAULT_BOLD);
                Utils.customBoldFont(tvLabel);
            }
        } else {
            if (Utils.validateString(value)) {
                String price = StoreViewBaseEntity.getInstance().getPrice(value);
                Log.e("PriceDetailView", "************  VALUE PRICE " + price);
                tvLabel.setTextColor(AppConfigThemeEntity.getInstance().getColor(priceColor));
                tvLabel.setText(Html.fromHtml(price));
                Utils.customNormalFont(tvLabel);
                tbr_price.addView(tvLabel);
            }
        }

        return tbr_price;
    }

    /**
     * The tier text is shown as given, bold, in a single cell, with no price formatting or
     * translation.
     */
    protected TableRow createTierPrice(String tierPrice) {
        TableRow tbr_price = new TableRow(mContext);
        TableRow.LayoutParams paramRow = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        tbr_price.setLayoutParams(paramRow);
        TextView tvLabel = new TextView(mContext);
        tvLabel.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        TableRow.LayoutParams paramLabel = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        tvLabel.setLayoutParams(paramLabel);
        if (DataLocal.isTablet) {
            tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
                    .getResources().getDimension(R.dimen.text_16));
        }

        tvLabel.setTypeface(Typeface.DEFAULT_BOLD);
        Utils.customBoldFont(tvLabel);
        tvLabel.setText(tierPrice);
        tbr_price.addView(tvLabel);
        return tbr_price;
    }

    /**
     * Counts only cached price rows, not tier rows.
     */
    public int getNumberRow() {
        return mListRow == null ? 0 : mListRow.size();
    }

    /**
     * The update methods change only the component's price state and rebuild no rows, so displayed
     * prices change only after the rows are created again. isAdd is passed through unchanged to
     * select adding or removing the option.
     */
    public void updateValueBundle(SelectionValueBundleOptionEntity value,
            boolean isAdd) {
        mComponent.updatePriceForBundle(value, isAdd);
    }

    public void updateValueConfig(ValueAttributeConfigOptionEntity value,
            boolean isAdd) {
        mComponent.updatePriceForConfigWithConfigOption(value, isAdd);
    }

    public void updateValueGrouped(GroupedOptionEntity value, boolean isAdd) {
        mComponent.updatePriceForGrouped(value, isAdd);
    }

    public void updateValueCustomOption(ValueCustomOptionEntity value,
            boolean isAdd) {
        mComponent.updatePriceForSimple(value, isAdd);
    }

    public void updateValueCUstomOptionForConfig(ValueCustomOptionEntity value,
            boolean isAdd) {
        mComponent.updatePriceForConfigWithCustomOption(value, isAdd);
    }

    public ProductEntity getProduct() {
        return mProduct;
    }

}
