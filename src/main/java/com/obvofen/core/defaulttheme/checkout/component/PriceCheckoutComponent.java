/*
 * Builds a small table that shows a quote item's row total on the checkout screen, laid out
 * according to the store's tax display setting. createPriceView creates the table and picks one of
 * three builders, each of which appends rows made by createARow. createARow turns a label and
 * value pair into a row of themed TextViews. It formats the value with the store's price
 * formatter, using a currency symbol that is cached in a field after its first use unless one was
 * set beforehand.
 */
package com.obvofen.core.defaulttheme.checkout.component;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.checkout.entity.QuoteItemEntity;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;
import com.obvofen.core.splash.entity.StoreViewTaxEntity;

public class PriceCheckoutComponent extends SimiComponent {

    /**
     * Recreated on every createPriceView call; the createPriceType builders append to it, so they
     * rely on createPriceView having assigned it first.
     */
    protected TableLayout tbl_price;
    protected Context mContext;
    protected QuoteItemEntity mQuoteItemEntity;
    /**
     * Empty until a row with a value needs it, then filled from the store's symbol and reused for
     * later rows, unless setCurrencySymbol supplied one earlier.
     */
    protected String mCurrencySymbol;

    public PriceCheckoutComponent(QuoteItemEntity mQuoteItemEntity) {
        this.mQuoteItemEntity = mQuoteItemEntity;
        // The context is the activity that is current at construction, so every view is built
        // against that activity even if another becomes current later.
        mContext = SimiManager.getInstance().getCurrentActivity();
    }

    public View createPriceView() {
        tbl_price = new TableLayout(mContext);
        LinearLayout.LayoutParams paramTable = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tbl_price.setLayoutParams(paramTable);

        String showPriceType = StoreViewTaxEntity.getInstance().getPrice();
        // "1" shows the total without tax, "2" shows it with tax, and "3" shows both with labels;
        // any other value returns the table with no rows.
        switch (showPriceType) {
            case "1":
                this.createPriceType1();
                break;
            case "2":
                this.createPriceType2();
                break;
            case "3":
                this.createPriceType3();
                break;
            default:
                break;
        }
        return tbl_price;
    }

    protected void createPriceType1() {
        // Passes the literal text "null" as the key, so whether a label cell appears depends on
        // how Utils.validateString treats that text.
        TableRow rowPrice = this.createARow("null", String.valueOf(this.mQuoteItemEntity
                .getRowTotal()));
        tbl_price.addView(rowPrice);
    }

    protected void createPriceType2() {
        TableRow rowPrice = this.createARow("null", String.valueOf(this.mQuoteItemEntity
                .getRowTotalInclTax()));
        tbl_price.addView(rowPrice);
    }

    protected void createPriceType3() {
        // The including-tax row is added before the excluding-tax row, so it is displayed above
        // it.
        TableRow rowPrice = this.createARow(
                SimiTranslator.getInstance().translate("Incl. Tax"),
                String.valueOf(this.mQuoteItemEntity.getRowTotalInclTax()));
        tbl_price.addView(rowPrice);

        rowPrice = this.createARow(SimiTranslator.getInstance().translate("Excl. Tax"),
                String.valueOf(this.mQuoteItemEntity.getRowTotal()));
        tbl_price.addView(rowPrice);
    }

    protected TableRow createARow(String key, String value) {
        TableRow tbr_price = new TableRow(mContext);
        TableRow.LayoutParams paramRow = new TableRow.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT);
        tbr_price.setLayoutParams(paramRow);

        TextView tvLabel = new TextView(mContext);
        TableRow.LayoutParams paramLabel = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        tvLabel.setLayoutParams(paramLabel);
        tvLabel.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

        TextView tvPrice = new TextView(mContext);
        Utils.customNormalFont(tvPrice);
        tvPrice.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

        // Tablets get 16sp text; other devices keep the TextView default size.
        if (DataLocal.isTablet) {
            tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        // A key and a value give a label plus a price cell; a key alone gives a bold heading row;
        // a value alone puts the price into tvLabel as the only cell; neither gives an empty row.
        if (Utils.validateString(key)) {
            // Keeps only the segment after the first underscore, e.g. "tax_Subtotal" becomes
            // "Subtotal" and "a_b_c" becomes "b".
            if (key.contains("_")) {
                String[] split = key.split("_");
                key = split[1];
            }
            tvLabel.setText(key);
            tbr_price.addView(tvLabel);

            if (Utils.validateString(value)) {
                Utils.customNormalFont(tvLabel);
                // The symbol is looked up lazily once and then cached in the field for the rows
                // that follow.
                if (!Utils.validateString(this.mCurrencySymbol))
                    mCurrencySymbol = StoreViewBaseEntity.getInstance()
                            .getCurrencySymbol();

                String price = StoreViewBaseEntity.getInstance().getPrice(value,
                        mCurrencySymbol);
                String priceColor = AppConfigThemeEntity.getInstance().getPriceColor();
                tvPrice.setTextColor(AppConfigThemeEntity.getInstance().getColor(priceColor));
                // The formatted price is parsed as HTML, so markup in the formatter's output
                // renders instead of showing as tags.
                tvPrice.setText(Html.fromHtml(price));

                TableRow.LayoutParams paramPrice = new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT);
                // Leaves a gap of 5 (converted by Utils.toPixel) between the label and the price
                // cell.
                paramPrice.setMarginStart(Utils.toPixel(5));
                tvPrice.setLayoutParams(paramPrice);
                tbr_price.addView(tvPrice);
            } else {
                tvLabel.setTypeface(Typeface.DEFAULT_BOLD);
                Utils.customBoldFont(tvLabel);
            }
        } else {
            // With no label, the price takes the label's TextView and price colour, so the row has
            // a single cell.
            if (Utils.validateString(value)) {
                if (!Utils.validateString(this.mCurrencySymbol))
                    mCurrencySymbol = StoreViewBaseEntity.getInstance()
                            .getCurrencySymbol();

                String price = StoreViewBaseEntity.getInstance().getPrice(value,
                        mCurrencySymbol);
                String priceColor = AppConfigThemeEntity.getInstance().getPriceColor();
                Utils.customNormalFont(tvLabel);
                tvLabel.setTextColor(AppConfigThemeEntity.getInstance().getColor(priceColor));
                tvLabel.setText(Html.fromHtml(price));
                tbr_price.addView(tvLabel);
            }
        }
        return tbr_price;
    }

    /**
     * Takes effect only if called before createPriceView, because the symbol is read while the
     * rows are built; a value that fails Utils.validateString is replaced by the store's symbol.
     */
    public void setCurrencySymbol(String pCurrencySymbol) {
        this.mCurrencySymbol = pCurrencySymbol;
    }

    public QuoteItemEntity getQuoteItemEntity() {
        return mQuoteItemEntity;
    }
}
