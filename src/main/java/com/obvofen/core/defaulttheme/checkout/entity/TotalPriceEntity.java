/*
 * Holds the checkout price figures read from a JSON object through the inherited SimiEntity
 * helpers, and keeps each value as the string it was given. parse() copies each known key into its
 * field only when that key is present, and builds a list of custom row items from the custom_rows
 * array. getTotalPrice() picks which grand total to show from the shared store tax setting, trying
 * other totals in turn and finally returning "0". Setters let callers replace any value after
 * parsing.
 */
package com.obvofen.core.defaulttheme.checkout.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;
import com.obvofen.core.splash.entity.StoreViewTaxEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TotalPriceEntity extends SimiEntity {

    /**
     * Each key field holds its own name, and parse() uses these strings as the JSON field names
     * passed to hasKey and getData.
     */
    private String subtotal_excl_tax = "subtotal_excl_tax";
    private String subtotal_incl_tax = "subtotal_incl_tax";
    private String subtotal = "subtotal";
    private String tax = "tax";
    private String discount = "discount";
    private String grand_total = "grand_total";
    private String grand_total_excl_tax = "grand_total_excl_tax";
    private String grand_total_incl_tax = "grand_total_incl_tax";
    private String shipping_hand = "shipping_hand";
    private String shipping_hand_incl_tax = "shipping_hand_incl_tax";
    private String shipping_hand_excl_tax = "shipping_hand_excl_tax";
    private String coupon_code = "coupon_code";
    private String custom_rows = "custom_rows";
    private String currency_symbol = "currency_symbol";

    /**
     * None of these values are converted to numbers here, so an empty or malformed amount is kept
     * exactly as read.
     */
    private String mSubtotal; // SubTotal
    private String mGrandTotal; // GrandTotal
    private String mShippingHand; // Shipping Cost
    private String mShippingInclTax;
    private String mShippingExclTax;
    private String mSubTotalExclTax; // SubTotal Exclude Tax
    private String mSubToalInclTax; // SubTotal Include Tax
    private String mTax; // Tax
    private String mDiscount; // discount
    private String mGrandTotalExclTax;
    private String mGrandTotalInclTax;
    private String mCouponCode;
    private String mCurrencySymbol;

    /**
     * Null until parse() meets a non-empty custom_rows array, and set back to null by
     * onSavedInstanceState().
     */
    private ArrayList<ItemTotalPriceEntity> mListCustomRow;

    /**
     * Runs the base saved-state handling first, then drops the custom row list, so
     * getListCustomRow() returns null until parse() runs again.
     */
    @Override
    public void onSavedInstanceState() {
        super.onSavedInstanceState();
        mListCustomRow = null;
    }

    /**
     * A field is assigned only when its key exists, so a second parse() on JSON that lacks a key
     * keeps the earlier value instead of clearing it.
     */
    @Override
    public void parse() {
        if (hasKey(subtotal_excl_tax)) {
            mSubTotalExclTax = getData(subtotal_excl_tax);
        }

        if (hasKey(subtotal_incl_tax)) {
            mSubToalInclTax = getData(subtotal_incl_tax);
        }

        if (hasKey(tax)) {
            mTax = getData(tax);
        }

        if (hasKey(discount)) {
            mDiscount = getData(discount);
        }

        if (hasKey(grand_total_excl_tax)) {
            mGrandTotalExclTax = getData(grand_total_excl_tax);
        }

        if (hasKey(grand_total_incl_tax)) {
            mGrandTotalInclTax = getData(grand_total_incl_tax);
        }

        if (hasKey(coupon_code)) {
            mCouponCode = getData(coupon_code);
        }

        if (hasKey(shipping_hand_excl_tax)) {
            mShippingExclTax = getData(shipping_hand_excl_tax);
        }

        if (hasKey(shipping_hand_incl_tax)) {
            mShippingInclTax = getData(shipping_hand_incl_tax);
        }

        if (hasKey(subtotal)) {
            mSubtotal = getData(subtotal);
        }

        if (hasKey(grand_total)) {
            mGrandTotal = getData(grand_total);
        }

        if (hasKey(shipping_hand)) {
            mShippingHand = getData(shipping_hand);
        }

        if (hasKey(currency_symbol)) {
            mCurrencySymbol = getData(currency_symbol);
        }

        // A missing or empty array leaves mListCustomRow as it was, while a non-empty one replaces
        // it with a new list. An entry that is not a JSON object makes getJSONObject throw; the
        // exception is caught and that entry is skipped, so a 3-entry array with one bad entry
        // yields 2 items.
        if (hasKey(custom_rows)) {
            JSONArray json = getJSONArrayWithKey(mJSON, custom_rows);
            if (json != null) {
                if (json.length() > 0) {
                    mListCustomRow = new ArrayList<ItemTotalPriceEntity>();
                    for (int i = 0; i < json.length(); i++) {
                        try {
                            JSONObject itemJson = json.getJSONObject(i);
                            ItemTotalPriceEntity item = new ItemTotalPriceEntity();
                            item.setCustomField(true);
                            item.parse(itemJson);
                            mListCustomRow.add(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * @return the total price of the checkout.
     * Which value is used depends on whether the store's tax config
     * displays the grand total including tax ("1") or not.
     */
    public String getTotalPrice() {
        // Only the exact setting "1" selects the tax-inclusive order, which tries
        // grand_total_incl_tax and then grand_total_excl_tax. Any other value, and any value
        // Utils.validateString rejects, uses grand_total and then grand_total_incl_tax. Example:
        // with setting "1", an incl-tax value that fails validation and an excl-tax value of "90",
        // the result is "90".
        String isIncludeTax = StoreViewTaxEntity.getInstance().getGrandTotal();
        if (Utils.validateString(isIncludeTax)) {
            if (isIncludeTax.equals("1")) {
                // if the price is include tax
                if (Utils.validateString(mGrandTotalInclTax)) {
                    return mGrandTotalInclTax;
                } else if (Utils.validateString(mGrandTotalExclTax)) {
                    return mGrandTotalExclTax;
                }
            } else {
                if (Utils.validateString(mGrandTotal)) {
                    return mGrandTotal;
                } else if (Utils.validateString(mGrandTotalInclTax)) {
                    return mGrandTotalInclTax;
                }
            }
        } else {
            if (Utils.validateString(mGrandTotal)) {
                return mGrandTotal;
            } else if (Utils.validateString(mGrandTotalInclTax)) {
                return mGrandTotalInclTax;
            }
        }
        // Reached when neither candidate for the chosen branch passes Utils.validateString. The
        // excl-tax grand total is never consulted outside the "1" branch, so under any other
        // setting the result is "0" even when that is the only total set.
        return "0";
    }

    public String getSubtotal() {
        return mSubtotal;
    }

    public void setSubtotal(String subtotal) {
        this.mSubtotal = subtotal;
    }

    public String getGrandTotal() {
        return mGrandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.mGrandTotal = grandTotal;
    }

    public String getShippingHand() {
        return mShippingHand;
    }

    public void setShippingHand(String shippingHand) {
        this.mShippingHand = shippingHand;
    }

    public String getShippingInclTax() {
        return mShippingInclTax;
    }

    public void setShippingInclTax(String mShippingInclTax) {
        this.mShippingInclTax = mShippingInclTax;
    }

    public String getShippingExclTax() {
        return mShippingExclTax;
    }

    public void setShippingExclTax(String mShippingExclTax) {
        this.mShippingExclTax = mShippingExclTax;
    }

    public String getSubTotalExclTax() {
        return mSubTotalExclTax;
    }

    public void setSubTotalExclTax(String mSubTotalExclTax) {
        this.mSubTotalExclTax = mSubTotalExclTax;
    }

    public String getSubToalInclTax() {
        return mSubToalInclTax;
    }

    public void setSubToalInclTax(String mSubToalInclTax) {
        this.mSubToalInclTax = mSubToalInclTax;
    }

    public String getTax() {
        return mTax;
    }

    public void setTax(String mTax) {
        this.mTax = mTax;
    }

    public String getDiscount() {
        return mDiscount;
    }

    public void setDiscount(String mDiscount) {
        this.mDiscount = mDiscount;
    }

    public String getGrandTotalExclTax() {
        return mGrandTotalExclTax;
    }

    public void setGrandTotalExclTax(String mGrandTotalExclTax) {
        this.mGrandTotalExclTax = mGrandTotalExclTax;
    }

    public String getGrandTotalInclTax() {
        return mGrandTotalInclTax;
    }

    public void setGrandTotalInclTax(String mGrandTotalInclTax) {
        this.mGrandTotalInclTax = mGrandTotalInclTax;
    }

    public String getCouponCode() {
        return mCouponCode;
    }

    public void setCouponCode(String mCouponCode) {
        this.mCouponCode = mCouponCode;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made by the caller show up in
     * this entity; the result may be null.
     */
    public ArrayList<ItemTotalPriceEntity> getListCustomRow() {
        return mListCustomRow;
    }

    /**
     * Stores the given reference as is, and a later parse() with a non-empty custom_rows array
     * replaces it.
     */
    public void setListCustomRow(ArrayList<ItemTotalPriceEntity> mListCustomRow) {
        this.mListCustomRow = mListCustomRow;
    }

    public String getCurrencySymbol() {
        return mCurrencySymbol;
    }

    /**
     * Overrides the currency_symbol value from parse(); no symbol is combined with any of the
     * amounts anywhere in this entity.
     */
    public void setCurrencySymbol(String currencySymbol) {
        this.mCurrencySymbol = currencySymbol;
    }

}
