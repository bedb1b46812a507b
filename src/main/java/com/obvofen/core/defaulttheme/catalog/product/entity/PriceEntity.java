/*
 * Parses the price block of a product into display fields such as regular and special price, low
 * or minimal price, from and to ranges, tax-inclusive and tax-exclusive price objects, labels and
 * a configure object. parse reads every key it knows from the entity's JSON. Flags are set from
 * Utils.TRUE and numbers from Utils.parseDouble, and anything missing keeps its earlier value. The
 * setters let code fill or change the same fields without any JSON.
 */
package com.obvofen.core.defaulttheme.catalog.product.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import org.json.JSONObject;

public class PriceEntity extends SimiEntity {

    // key
    private String has_special_price = "has_special_price";
    /**
     * JSON key names looked up by parse, together with has_special_price declared just above.
     */
    private String show_ex_in_price = "show_ex_in_price";
    private String price_excluding_tax = "price_excluding_tax";
    private String price_including_tax = "price_including_tax";
    private String regular_price = "regular_price";
    private String special_price_label = "special_price_label";
    private String price = "price";
    private String is_low_price = "is_low_price";
    private String low_price_label = "low_price_label";
    private String low_price = "low_price";
    private String price_in = "price_in";
    private String show_from_to_tax_price = "show_from_to_tax_price";
    private String configure = "configure";
    private String minimal_price = "minimal_price";
    private String product_from_label = "product_from_label";
    private String product_to_label = "product_to_label";
    private String from_price_excluding_tax = "from_price_excluding_tax";
    private String from_price_including_tax = "from_price_including_tax";
    private String to_price_excluding_tax = "to_price_excluding_tax";
    private String to_price_including_tax = "to_price_including_tax";
    private String from_price = "from_price";
    private String to_price = "to_price";
    private String price_label = "price_label";

    // values
    private boolean hasSpecialPrice;
    /**
     * Parsed values; the doubles stay 0 and the strings and objects stay null when their keys are
     * absent, unless a setter has changed them.
     */
    private boolean isShowExInPrice;
    private double mPrice;
    private double mRegularPrice;
    private String mSpecialLabel;
    private JSONObject mPriceExTax;
    private JSONObject mPriceInTax;
    private boolean isLowPrice;
    private double mLowPrice;
    private String mLowPriceLabel;
    private String mPriceIn;
    private boolean isShowFromToTax;

    private double mToPrice;
    private double mFromPrice;

    /**
     * Set when the "configure" key is present, even if getJSONObjectWithKey yields nothing for it,
     * and mConfig holds that object.
     */
    private boolean hasConfigure;
    private JSONObject mConfig;

    private boolean hasMimimalPrice;
    private String mFromLabel;
    private String mToLabel;
    private JSONObject mFromPriceExTax;
    private JSONObject mFromPriceInTax;
    private JSONObject mToPriceExTax;
    private JSONObject mToPriceInTax;
    private String mPriceLabel;

    @Override
    public void parse() {

        // Boolean flags are only switched on during parsing; a second parse with a false value
        // does not reset a true flag, but the matching setter does.
        if (hasKey(has_special_price)) {
            String has = getData(has_special_price);
            if (Utils.TRUE(has)) {
                hasSpecialPrice = true;
            }
        }

        if (hasKey(show_ex_in_price)) {
            String show = getData(show_ex_in_price);
            if (Utils.TRUE(show)) {
                isShowExInPrice = true;
            }
        }

        // Tax-exclusive and tax-inclusive prices stay whole JSON objects rather than numbers;
        // their inner layout is left to the code that reads them.
        if (hasKey(price_excluding_tax)) {
            mPriceExTax = getJSONObjectWithKey(mJSON, price_excluding_tax);
        }

        if (hasKey(price_including_tax)) {
            mPriceInTax = getJSONObjectWithKey(mJSON, price_including_tax);
        }

        if (hasKey(minimal_price)) {
            String minimal = getData(minimal_price);
            if (Utils.TRUE(minimal)) {
                this.hasMimimalPrice = true;
            }
        }

        if (hasKey(product_from_label)) {
            this.mFromLabel = getData(product_from_label);
        }

        if (hasKey(product_to_label)) {
            this.mToLabel = getData(product_to_label);
        }

        if (hasKey(from_price_excluding_tax)) {
            this.mFromPriceExTax = getJSONObjectWithKey(mJSON, from_price_excluding_tax);
        }

        if (hasKey(from_price_including_tax)) {
            this.mFromPriceInTax = getJSONObjectWithKey(mJSON, from_price_including_tax);
        }

        if (hasKey(to_price_excluding_tax)) {
            this.mToPriceExTax = getJSONObjectWithKey(mJSON, to_price_excluding_tax);
        }

        if (hasKey(to_price_including_tax)) {
            this.mToPriceInTax = getJSONObjectWithKey(mJSON, to_price_including_tax);
        }

        if (hasKey(price_label)) {
            this.mPriceLabel = getData(price_label);
        }

        // Inside this block the local named price shadows the price key field; the later
        // hasKey(price) lookup uses the field again.
        if (hasKey(regular_price)) {
            String price = getData(regular_price);
            if (Utils.validateString(price)) {
                mRegularPrice = Utils.parseDouble(price);
            }
        }

        if (hasKey(special_price_label)) {
            mSpecialLabel = getData(special_price_label);
        }

        // The main price is taken only when the text passes Utils.validateString, so an empty
        // value keeps the earlier amount.
        if (hasKey(price)) {
            String sPrice = getData(price);
            if (Utils.validateString(sPrice)) {
                this.mPrice = Utils.parseDouble(sPrice);
            }
        }

        if (hasKey(is_low_price)) {
            String low = getData(is_low_price);
            if (Utils.TRUE(low)) {
                isLowPrice = true;
            }
        }

        if (hasKey(low_price_label)) {
            mLowPriceLabel = getData(low_price_label);
        }

        if (hasKey(low_price)) {
            String price = getData(low_price);
            if (Utils.validateString(price)) {
                mLowPrice = Utils.parseDouble(price);
            }
        }

        if (hasKey(price_in)) {
            mPriceIn = getData(price_in);
        }

        if (hasKey(show_from_to_tax_price)) {
            String show = getData(show_from_to_tax_price);
            if (Utils.TRUE(show)) {
                isShowFromToTax = true;
            }
        }

        // The from and to amounts follow the same rule and give the price range.
        if (hasKey(from_price)) {
            String price = getData(from_price);
            if (Utils.validateString(price)) {
                mFromPrice = Utils.parseDouble(price);
            }
        }

        if (hasKey(to_price)) {
            String price = getData(to_price);
            if (Utils.validateString(price)) {
                mToPrice = Utils.parseDouble(price);
            }
        }

        // Presence of the key alone turns the flag on, and the object is kept for the code that
        // reads it through getConfig.
        if (hasKey(configure)) {
            hasConfigure = true;
            mConfig = getJSONObjectWithKey(mJSON, configure);
        }

    }

    /**
     * Lets code mark or clear the configure state without parsing, for example after replacing the
     * object with setConfig.
     */
    public void setHasConfigure(boolean has) {
        this.hasConfigure = has;
    }

    public boolean hasConfigure() {
        return hasConfigure;
    }

    public void setToPrice(double price) {
        this.mToPrice = price;
    }

    public double getToPrice() {
        return mToPrice;
    }

    public double getFromPrice() {
        return mFromPrice;
    }

    public void setFromPrice(double price) {
        this.mFromPrice = price;
    }

    public boolean isShowFromToTax() {
        return isShowFromToTax;
    }

    public void setIsShowFromToTax(boolean is_show) {
        isShowFromToTax = is_show;
    }

    public String getPriceIn() {
        return mPriceIn;
    }

    public void setPriceIn(String price_in) {
        mPriceIn = price_in;
    }

    public void setLowPrice(double price) {
        this.mLowPrice = price;
    }

    public double getLowPrice() {
        return mLowPrice;
    }

    public void setLowPriceLabel(String label) {
        this.mLowPriceLabel = label;
    }

    public String getLowPriceLabel() {
        return mLowPriceLabel;
    }

    public boolean isLowPrice() {
        return isLowPrice;
    }

    public void setIsLowPrice(boolean is_low_price) {
        isLowPrice = is_low_price;
    }

    public String getSpecialLabel() {
        return mSpecialLabel;
    }

    public void setSpecialLabel(String special_label) {
        mSpecialLabel = special_label;
    }

    public void setPrice(double price) {
        this.mPrice = price;
    }

    public double getPrice() {
        return mPrice;
    }

    public void setRegularPrice(double price) {
        this.mRegularPrice = price;
    }

    public double getRegularPrice() {
        return mRegularPrice;
    }

    public boolean hasSpecialPrice() {
        return hasSpecialPrice;
    }

    public void setHasSpecialPrice(boolean hasSpecialPrice) {
        this.hasSpecialPrice = hasSpecialPrice;
    }

    public boolean isShowExInPrice() {
        return isShowExInPrice;
    }

    public void setShowExInPrice(boolean showExInPrice) {
        isShowExInPrice = showExInPrice;
    }

    public JSONObject getPriceInTax() {
        return mPriceInTax;
    }

    public void setPriceInTax(JSONObject mPriceInTax) {
        this.mPriceInTax = mPriceInTax;
    }

    public JSONObject getPriceExTax() {
        return mPriceExTax;
    }

    public void setPriceExTax(JSONObject mPriceExTax) {
        this.mPriceExTax = mPriceExTax;
    }

    public boolean isHasMimimalPrice() {
        return hasMimimalPrice;
    }

    public void setHasMimimalPrice(boolean hasMimimalPrice) {
        this.hasMimimalPrice = hasMimimalPrice;
    }

    public String getFromLabel() {
        return mFromLabel;
    }

    public void setFromLabel(String mFromLabel) {
        this.mFromLabel = mFromLabel;
    }

    public String getToLabel() {
        return mToLabel;
    }

    public void setToLabel(String mToLabel) {
        this.mToLabel = mToLabel;
    }

    public JSONObject getFromPriceExTax() {
        return mFromPriceExTax;
    }

    public void setFromPriceExTax(JSONObject mFromPriceExTax) {
        this.mFromPriceExTax = mFromPriceExTax;
    }

    public JSONObject getFromPriceInTax() {
        return mFromPriceInTax;
    }

    public void setFromPriceInTax(JSONObject mFromPriceInTax) {
        this.mFromPriceInTax = mFromPriceInTax;
    }

    public JSONObject getToPriceExTax() {
        return mToPriceExTax;
    }

    public void setToPriceExTax(JSONObject mToPriceExTax) {
        this.mToPriceExTax = mToPriceExTax;
    }

    public JSONObject getToPriceInTax() {
        return mToPriceInTax;
    }

    public void setToPriceInTax(JSONObject mToPriceInTax) {
        this.mToPriceInTax = mToPriceInTax;
    }

    public String getPriceLabel() {
        return mPriceLabel;
    }

    public void setPriceLabel(String mPriceLabel) {
        this.mPriceLabel = mPriceLabel;
    }

    public JSONObject getConfig() {
        return mConfig;
    }

    public void setConfig(JSONObject config) {
        this.mConfig = config;
    }
}
