/*
 * Reads the store's tax display settings from JSON: whether prices include tax, whether to show
 * prices including tax or both prices, and the default and current tax values as floats. Each
 * setting is copied only when its key is present, and the setters let callers override the parsed
 * values.
 */
package com.obvofen.core.defaulttheme.catalog.product.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

public class TaxConfigOptionEntity extends SimiEntity {

    private boolean isIncludeTax;
    private String includeTax = "includeTax";

    private boolean isShowInclTax;
    private String showIncludeTax = "showIncludeTax";

    private boolean isShowBothPrice;
    /**
     * The JSON key is showBothPrices, plural, though the field names use the singular.
     */
    private String showBothPrice = "showBothPrices";

    private float mDefaultTax;
    private String defaultTax = "defaultTax";

    private float mCurrentTax;
    private String currentTax = "currentTax";

    @Override
    public void parse() {

        // Flags are only ever switched on here. A false or missing value leaves the flag as it
        // was, so parsing again with false does not clear a true set earlier.
        if (hasKey(includeTax)) {
            String opIncl = getData(includeTax);
            if (Utils.TRUE(opIncl)) {
                isIncludeTax = true;
            }
        }

        if (hasKey(showIncludeTax)) {
            String opShow = getData(showIncludeTax);
            if (Utils.TRUE(opShow)) {
                isShowInclTax = true;
            }
        }

        if (hasKey(showBothPrice)) {
            String opShow = getData(showBothPrice);
            if (Utils.TRUE(opShow)) {
                isShowBothPrice = true;
            }
        }

        // The tax values stay 0 when the key is missing or its string fails Utils.validateString.
        if (hasKey(defaultTax)) {
            String opDefault = getData(defaultTax);
            if (Utils.validateString(opDefault)) {
                mDefaultTax = Utils.parseFloat(opDefault);
            }
        }

        if (hasKey(currentTax)) {
            String opCurrent = getData(currentTax);
            if (Utils.validateString(opCurrent)) {
                mCurrentTax = Utils.parseFloat(opCurrent);
            }
        }

    }

    public boolean isIncludeTax() {
        return isIncludeTax;
    }

    public void setIncludeTax(boolean includeTax) {
        isIncludeTax = includeTax;
    }

    public boolean isShowInclTax() {
        return isShowInclTax;
    }

    public void setShowInclTax(boolean showInclTax) {
        isShowInclTax = showInclTax;
    }

    public boolean isShowBothPrice() {
        return isShowBothPrice;
    }

    public void setShowBothPrice(boolean showBothPrice) {
        isShowBothPrice = showBothPrice;
    }

    public float getDefaultTax() {
        return mDefaultTax;
    }

    public void setDefaultTax(float mDefaultTax) {
        this.mDefaultTax = mDefaultTax;
    }

    public float getCurrentTax() {
        return mCurrentTax;
    }

    public void setCurrentTax(float mCurrentTax) {
        this.mCurrentTax = mCurrentTax;
    }
}
