/*
 * Maps one selection of a bundle option from JSON into quantities, prices, a price type, a name
 * and two disposition numbers. parse copies each key only when it exists and its string passes
 * Utils.validateString, turning the numbers into int or float. Callers then read and change the
 * values through the getters and setters. The id and the checked flag are among these, but parse
 * never touches them.
 */
package com.obvofen.core.defaulttheme.catalog.product.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.util.ArrayList;

public class SelectionValueBundleOptionEntity extends SimiEntity {

    /**
     * Numeric fields start at 0 and stay 0 when their key is missing or its string fails
     * validation.
     */
    private int mQty, mCustomQty;
    /**
     * The string beside each value field is the JSON key parse looks up for it.
     */
    private String qty = "qty", customQty = "customQty";

    private float mPrice, mPriceInclTax, mPriceExclTax;
    private String price = "price", priceInclTax = "priceInclTax", priceExclTax = "priceExclTax";

    /**
     * priceValue is stored as an int through Utils.parseInt, while the other prices go through
     * Utils.parseFloat.
     */
    private int mPriceValue;
    private String priceValue = "priceValue";

    private String mPriceType;
    private String priceType = "priceType";

    /**
     * The id and the checked state have no JSON key here. They are filled only through setId and
     * setChecked.
     */
    private String mId;
    private boolean isChecked;

    private String mName;
    private String name = "name";

    private int mPlusDiposition;
    private String plusDiposition = "plusDiposition";

    private int mMinusDiposition;
    private String minusDiposition = "minusDiposition";

    /**
     * parse does not read the tier prices, the MAP flag or the tier price HTML. Only their setters
     * fill them, so they stay null or false until a caller sets them.
     */
    private ArrayList<String> mTierPrice;
    private boolean canApplyMAP;
    private String mTierPriceHtml;

    @Override
    public void parse() {
        if (hasKey(qty)) {
            String sQty = getData(qty);
            if (Utils.validateString(sQty)) {
                mQty = Utils.parseInt(sQty);
            }
        }

        if (hasKey(customQty)) {
            String custom_qty = getData(customQty);
            if (Utils.validateString(custom_qty)) {
                mCustomQty = Utils.parseInt(custom_qty);
            }
        }

        if (hasKey(price)) {
            String sPrice = getData(price);
            if (Utils.validateString(sPrice)) {
                mPrice = Utils.parseFloat(sPrice);
            }
        }

        if (hasKey(priceInclTax)) {
            String priceIncl = getData(priceInclTax);
            if (Utils.validateString(priceIncl)) {
                mPriceInclTax = Utils.parseFloat(priceIncl);
            }
        }

        if (hasKey(priceExclTax)) {
            String priceExcl = getData(priceExclTax);
            if (Utils.validateString(priceExcl)) {
                mPriceExclTax = Utils.parseFloat(priceExcl);
            }
        }

        if (hasKey(priceValue)) {
            String value = getData(priceValue);
            if (Utils.validateString(value)) {
                mPriceValue = Utils.parseInt(value);
            }
        }

        // Text fields are copied as getData returns them, with no validateString check.
        if (hasKey(priceType)) {
            mPriceType = getData(priceType);
        }

        if (hasKey(name)) {
            mName = getData(name);
        }

        if (hasKey(plusDiposition)) {
            String plus = getData(plusDiposition);
            if (Utils.validateString(plus)) {
                int iPlus = Utils.parseInt(plus);
                // Going through the setter has the same effect as the direct assignments used for
                // the other fields.
                setPlusDiposition(iPlus);
            }
        }

        if (hasKey(minusDiposition)) {
            String minus = getData(minusDiposition);
            if (Utils.validateString(minus)) {
                mMinusDiposition = Utils.parseInt(minus);
            }
        }

    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public int getQty() {
        return mQty;
    }

    public void setQty(int mQty) {
        this.mQty = mQty;
    }

    public int getCustomQty() {
        return mCustomQty;
    }

    public void setCustomQty(int mCustomQty) {
        this.mCustomQty = mCustomQty;
    }

    public float getPrice() {
        return mPrice;
    }

    public void setPrice(float mPrice) {
        this.mPrice = mPrice;
    }

    public float getPriceInclTax() {
        return mPriceInclTax;
    }

    public void setPriceInclTax(float mPriceInclTax) {
        this.mPriceInclTax = mPriceInclTax;
    }

    public float getPriceExclTax() {
        return mPriceExclTax;
    }

    public void setPriceExclTax(float mPriceExclTax) {
        this.mPriceExclTax = mPriceExclTax;
    }

    public int getPriceValue() {
        return mPriceValue;
    }

    public void setPriceValue(int mPriceValue) {
        this.mPriceValue = mPriceValue;
    }

    public String getPriceType() {
        return mPriceType;
    }

    public void setPriceType(String mPriceType) {
        this.mPriceType = mPriceType;
    }

    public ArrayList<String> getTierPrice() {
        return mTierPrice;
    }

    public void setTierPrice(ArrayList<String> mTierPrice) {
        this.mTierPrice = mTierPrice;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public int getPlusDiposition() {
        return mPlusDiposition;
    }

    public void setPlusDiposition(int mPlusDiposition) {
        this.mPlusDiposition = mPlusDiposition;
    }

    public int getMinusDiposition() {
        return mMinusDiposition;
    }

    public void setMinusDiposition(int mMinusDiposition) {
        this.mMinusDiposition = mMinusDiposition;
    }

    public boolean isCanApplyMAP() {
        return canApplyMAP;
    }

    public void setCanApplyMAP(boolean canApplyMAP) {
        this.canApplyMAP = canApplyMAP;
    }

    public String getTierPriceHtml() {
        return mTierPriceHtml;
    }

    public void setTierPriceHtml(String mTierPriceHtml) {
        this.mTierPriceHtml = mTierPriceHtml;
    }
}
