/*
 * Holds six cart tax display settings as strings behind one shared, lazily created instance. parse
 * copies them out of the entity data by key, and the setters can overwrite them afterwards.
 * getInstance creates the instance on first use. refresh drops the shared reference, so the next
 * getInstance call starts from a new object whose fields are all null.
 */
package com.obvofen.core.splash.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

public class StoreViewTaxEntity extends SimiEntity {

    private static StoreViewTaxEntity instance;

    /**
     * Each string's value is the key that parse passes to hasKey and getData.
     */
    private String tax_display_type = "tax_display_type", tax_display_shipping = "tax_display_shipping",
            tax_cart_display_price = "tax_cart_display_price", tax_cart_display_subtotal = "tax_cart_display_subtotal",
            tax_cart_display_shipping = "tax_cart_display_shipping", tax_cart_display_grandtotal = "tax_cart_display_grandtotal",
            tax_cart_display_full_summary = "tax_cart_display_full_summary", tax_cart_display_zero_tax = "tax_cart_display_zero_tax";

    /**
     * Each field stays null until parse finds its key or a setter assigns it.
     */
    private String mPrice, mSubTotal, mShipping, mGrandTotal, mFullSummary, mZeroTax;

    /**
     * Creates the instance on the first call, then returns that same object until refresh clears
     * the reference.
     */
    public static StoreViewTaxEntity getInstance() {
        if (instance == null) {
            instance = new StoreViewTaxEntity();
        }
        return instance;
    }

    /**
     * Clears only the static reference. Callers that already hold the old object keep it and its
     * values.
     */
    public void refresh() {
        instance = null;
    }

    @Override
    public void parse() {
        // Each field is assigned only when its key is present. A missing key keeps the value from
        // an earlier parse or setter, or null on a new object.
        if (hasKey(tax_cart_display_price)) {
            mPrice = getData(tax_cart_display_price);
        }
        if (hasKey(tax_cart_display_subtotal)) {
            mSubTotal = getData(tax_cart_display_subtotal);
        }
        if (hasKey(tax_cart_display_shipping)) {
            mShipping = getData(tax_cart_display_shipping);
        }
        if (hasKey(tax_cart_display_grandtotal)) {
            mGrandTotal = getData(tax_cart_display_grandtotal);
        }
        if (hasKey(tax_cart_display_full_summary)) {
            mFullSummary = getData(tax_cart_display_full_summary);
        }
        if (hasKey(tax_cart_display_zero_tax)) {
            mZeroTax = getData(tax_cart_display_zero_tax);
        }
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public String getSubTotal() {
        return mSubTotal;
    }

    public void setSubTotal(String subTotal) {
        mSubTotal = subTotal;
    }

    public String getShipping() {
        return mShipping;
    }

    public void setShipping(String shipping) {
        mShipping = shipping;
    }

    public String getGrandTotal() {
        return mGrandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        mGrandTotal = grandTotal;
    }

    public String getFullSummary() {
        return mFullSummary;
    }

    public void setFullSummary(String fullSummary) {
        mFullSummary = fullSummary;
    }

    public String getZeroTax() {
        return mZeroTax;
    }

    public void setZeroTax(String zeroTax) {
        mZeroTax = zeroTax;
    }
}
