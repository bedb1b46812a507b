/*
 * Holds one value of a custom option. parse fills the id, title, price and the two tax-split price
 * objects, each only when its key is present. The other fields hold what the customer entered or
 * picked; the option views set them and read them back. Until they are set, the entered fields
 * stay null, 0 or false.
 */
package com.obvofen.core.defaulttheme.catalog.product.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import org.json.JSONObject;

/**
 * One value of a custom option: its id, title and price from the JSON, and what the customer
 * entered or picked for it (checked state, text, date, time, file).
 */
public class ValueCustomOptionEntity extends SimiEntity {

    private String id = "id";
    private String title = "title";
    private String price = "price";
    private String price_including_tax = "price_including_tax";
    private String price_excluding_tax = "price_excluding_tax";

    /**
     * Stays null when the JSON has no "id"; setId can set it later.
     */
    private String mId;
    private String mTitle;
    /**
     * 0 unless "price" is present and passes Utils.validateString.
     */
    private float mPrice;
    private JSONObject mPriceInclTax;
    private JSONObject mPriceExclTax;

    private boolean isChecked;
    private String mText;
    /**
     * All start at 0 until a view sets them.
     */
    private int mDay, mMonth, mYear;
    private int mHour, mMinute;
    private String mDayPart;
    private String mFilePath;

    @Override
    public void parse() {
        // Each field is assigned only when its key exists, so a missing key leaves the field as it
        // was.
        if (hasKey(id)) {
            mId = getData(id);
        }

        if (hasKey(title)) {
            mTitle = getData(title);
        }

        // For example, "12.5" is parsed by Utils.parseFloat into 12.5.
        if (hasKey(price)) {
            String valuePrice = getData(price);
            if (Utils.validateString(valuePrice)) {
                mPrice = Utils.parseFloat(valuePrice);
            }
        }

        // The tax-split prices are objects with a "label" and a "price".
        if (hasKey(price_including_tax)) {
            mPriceInclTax = getJSONObjectWithKey(mJSON, price_including_tax);
        }

        if (hasKey(price_excluding_tax)) {
            mPriceExclTax = getJSONObjectWithKey(mJSON, price_excluding_tax);
        }
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * 0 when the JSON gave no usable price.
     */
    public float getPrice() {
        return mPrice;
    }

    public JSONObject getPriceInclTax() {
        return mPriceInclTax;
    }

    public JSONObject getPriceExclTax() {
        return mPriceExclTax;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Only callers change this flag; parse never sets it.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public int getDay() {
        return mDay;
    }

    public void setDay(int day) {
        mDay = day;
    }

    /**
     * The month of the year, 1 to 12.
     */
    public int getMonth() {
        return mMonth;
    }

    public void setMonth(int month) {
        mMonth = month;
    }

    public int getYear() {
        return mYear;
    }

    public void setYear(int year) {
        mYear = year;
    }

    public int getHour() {
        return mHour;
    }

    public void setHour(int hour) {
        mHour = hour;
    }

    public int getMinute() {
        return mMinute;
    }

    public void setMinute(int minute) {
        mMinute = minute;
    }

    public String getDayPart() {
        return mDayPart;
    }

    public void setDayPart(String dayPart) {
        mDayPart = dayPart;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }
}
