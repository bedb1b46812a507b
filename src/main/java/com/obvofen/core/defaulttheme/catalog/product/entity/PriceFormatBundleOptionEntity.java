/*
 * Holds the number format settings for bundle option prices, parsed from JSON: the pattern,
 * decimal and group symbols, precision, required precision, group length and integer flag. parse
 * reads each key and stores it through the matching setter, so a subclass that overrides a setter
 * also sees the parsed values. The protected fields let subclasses read the settings directly.
 */
package com.obvofen.core.defaulttheme.catalog.product.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

public class PriceFormatBundleOptionEntity extends SimiEntity {

    /**
     * JSON key names that parse looks up; they use camelCase, unlike the snake_case keys of the
     * other price entities.
     */
    private String pattern = "pattern";
    private String precision = "precision";
    private String requiredPrecision = "requiredPrecision";
    private String decimalSymbol = "decimalSymbol";
    private String groupSymbol = "groupSymbol";
    private String groupLength = "groupLength";
    private String integerRequired = "integerRequired";

    protected String mPattern;
    /**
     * The numeric settings stay 0 when their keys are missing or fail validation.
     */
    protected int mPrecision;
    protected int mRequiredPrecision;
    protected String mDecimalSymbol;
    protected String mGroupSymbol;
    protected int mGroupLength;
    protected int mIntegerRequired;

    @Override
    public void parse() {

        // Text settings are stored as read, with no validation, so an empty pattern or symbol is
        // kept.
        if (hasKey(pattern)) {
            String sPattern = getData(pattern);
            setPattern(sPattern);
        }

        // Numbers arrive as text and are converted only after Utils.validateString passes, so
        // "precision":"2" sets mPrecision to 2 while an empty string keeps the old value.
        if (hasKey(precision)) {
            String pre = getData(precision);
            if (Utils.validateString(pre)) {
                int iPre = Utils.parseInt(pre);
                setPrecision(iPre);
            }
        }

        if (hasKey(requiredPrecision)) {
            String required = getData(requiredPrecision);
            if (Utils.validateString(required)) {
                int iRequired = Utils.parseInt(required);
                setRequiredPrecision(iRequired);
            }
        }

        if (hasKey(decimalSymbol)) {
            String symbol = getData(decimalSymbol);
            setDecimalSymbol(symbol);
        }

        if (hasKey(groupSymbol)) {
            String symbol = getData(groupSymbol);
            setGroupSymbol(symbol);
        }

        if (hasKey(groupLength)) {
            String length = getData(groupLength);
            if (Utils.validateString(length)) {
                int iLength = Utils.parseInt(length);
                setGroupLength(iLength);
            }
        }

        // The integer-required setting is kept as an int, not a boolean, so callers read the
        // stored number as is.
        if (hasKey(integerRequired)) {
            String required = getData(integerRequired);
            if (Utils.validateString(required)) {
                int iRequired = Utils.parseInt(required);
                setIntegerRequired(iRequired);
            }
        }

    }

    public String getPattern() {
        return mPattern;
    }

    public void setPattern(String mPattern) {
        this.mPattern = mPattern;
    }

    public int getPrecision() {
        return mPrecision;
    }

    public void setPrecision(int mPrecision) {
        this.mPrecision = mPrecision;
    }

    public int getRequiredPrecision() {
        return mRequiredPrecision;
    }

    public void setRequiredPrecision(int mRequiredPrecision) {
        this.mRequiredPrecision = mRequiredPrecision;
    }

    public String getDecimalSymbol() {
        return mDecimalSymbol;
    }

    public void setDecimalSymbol(String mDecimalSymbol) {
        this.mDecimalSymbol = mDecimalSymbol;
    }

    public String getGroupSymbol() {
        return mGroupSymbol;
    }

    public void setGroupSymbol(String mGroupSymbol) {
        this.mGroupSymbol = mGroupSymbol;
    }

    public int getGroupLength() {
        return mGroupLength;
    }

    public void setGroupLength(int mGroupLength) {
        this.mGroupLength = mGroupLength;
    }

    public int getIntegerRequired() {
        return mIntegerRequired;
    }

    public void setIntegerRequired(int mIntegerRequired) {
        this.mIntegerRequired = mIntegerRequired;
    }
}
