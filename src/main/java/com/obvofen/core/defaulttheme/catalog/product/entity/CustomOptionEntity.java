/*
 * Holds one custom product option, such as a text field, a choice list or a date or time picker,
 * parsed from its JSON, and turns what the shopper entered into the value sent at checkout. parse
 * fills the id, title, price, position, flags, type and values. The type is read before the values
 * because text options copy the option id into each value. getDataForCheckout switches on the type
 * and hands off to one helper per kind. Each helper reads the checked state and the inputs stored
 * on the ValueCustomOptionEntity items in mValues. compareTo orders options by position.
 */
package com.obvofen.core.defaulttheme.catalog.product.entity;

import com.obvofen.core.common.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomOptionEntity extends SimiOptionEntity
        implements Comparable<CustomOptionEntity> {

    /**
     * Stays null until parseTypeOption recognises a type string, so an option with no type or an
     * unknown type skips every specific branch of getDataForCheckout.
     */
    private TypeOption mType;
    private float mPrice;
    private int mPosition;
    private boolean isDefault;
    /**
     * Null until a non-empty "values" or "value" array is parsed; an empty array leaves it null
     * rather than making an empty list.
     */
    private ArrayList<ValueCustomOptionEntity> mValues;

    // key
    private String title = "title";
    /**
     * JSON key names that parse looks up in the option's data, together with the title key
     * declared just above.
     */
    private String id = "id";
    private String price = "price";
    private String position = "position";
    private String is_required = "isRequired";
    private String is_default = "isDefault";
    private String values = "values";
    private String type = "type";

    @Override
    public void parse() {

        // The id must be read before the values loop, because text options copy mId into each of
        // their values.
        if (hasKey(id)) {
            this.mId = getData(id);
        }

        if (hasKey(title)) {
            this.mTitle = getData(title);
        }

        // The price and position keep their default of 0 when the key is missing or
        // Utils.validateString rejects the text.
        if (hasKey(price)) {
            String opPrice = getData(price);
            if (Utils.validateString(opPrice)) {
                this.mPrice = Utils.parseFloat(opPrice);
            }
        }

        if (hasKey(position)) {
            String pos = getData(position);
            if (Utils.validateString(pos)) {
                this.mPosition = Utils.parseInt(pos);
            }
        }

        // These flags are only ever set to true here, so a false or missing key leaves whatever
        // value the field already held.
        if (hasKey(is_required)) {
            String required = getData(is_required);
            if (Utils.TRUE(required)) {
                this.isRequired = true;
            }
        }

        if (hasKey(is_default)) {
            String opDefault = getData(is_default);
            if (Utils.TRUE(opDefault)) {
                this.isDefault = true;
            }
        }

        // Parsing the type before the values is required, since the values loop checks mType ==
        // TEXT.
        if (hasKey(type)) {
            String opType = getData(type);
            parseTypeOption(opType);
        }

        if (hasKey(values)) {
            // Each element is parsed into its own ValueCustomOptionEntity and kept in array order;
            // an element that is not a JSON object throws, is logged and is skipped, and the loop
            // goes on.
            JSONArray array = getArray(values);
            if (array != null) {
                if (array.length() > 0) {
                    this.mValues = new ArrayList<ValueCustomOptionEntity>();
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject json = array.getJSONObject(i);
                            ValueCustomOptionEntity value = new ValueCustomOptionEntity();
                            value.parse(json);
                            // A text option's values take the option's own id, replacing whatever
                            // id value.parse read.
                            if (mType == TypeOption.TEXT) {
                                value.setId(mId);
                            }
                            this.mValues.add(value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Same loop for the singular "value" key; if both keys hold non-empty arrays, this list
        // replaces the one built from "values".
        if (hasKey("value")) {
            JSONArray array = getArray("value");
            if (array != null) {
                if (array.length() > 0) {
                    this.mValues = new ArrayList<ValueCustomOptionEntity>();
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject json = array.getJSONObject(i);
                            ValueCustomOptionEntity value = new ValueCustomOptionEntity();
                            value.parse(json);
                            if (mType == TypeOption.TEXT) {
                                value.setId(mId);
                            }
                            this.mValues.add(value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * Counts as satisfied when the option is not required, has no values or an empty list, or at
     * least one value is checked. Example: a required option with three unchecked values returns
     * false, and checking any one of them makes it true.
     */
    public boolean isSelectedAllCustomOption() {
        if (!isRequired()) {
            return true;
        }

        if (mValues == null) {
            return true;
        }

        if (mValues.size() == 0) {
            return true;
        }

        for (int i = 0; i < mValues.size(); i++) {
            ValueCustomOptionEntity value = mValues.get(i);
            if (value.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the type string to the coarser enum: "field" and "area" become TEXT, "radio" and
     * "drop_down" become SINGLE, "checkbox" and "multiple" become MULTIPLE. Any string not listed
     * leaves mType unchanged.
     */
    private void parseTypeOption(String type) {
        switch (type) {
            case "field":
                this.mType = TypeOption.TEXT;
                break;
            case "area":
                this.mType = TypeOption.TEXT;
                break;
            case "radio":
                this.mType = TypeOption.SINGLE;
                break;
            case "checkbox":
                this.mType = TypeOption.MULTIPLE;
                break;
            case "drop_down":
                this.mType = TypeOption.SINGLE;
                break;
            case "multiple":
                this.mType = TypeOption.MULTIPLE;
                break;
            case "file":
                this.mType = TypeOption.FILE;
                break;
            case "date_time":
                this.mType = TypeOption.DATETIME;
                break;
            case "date":
                this.mType = TypeOption.DATE;
                break;
            case "time":
                this.mType = TypeOption.TIME;
                break;
        }
    }

    public String getDataForCheckout() {
        // Starts as the empty string, which is returned as is when a helper gives null or an empty
        // array; null is returned only when an exception was caught.
        String result = "";
        try {
            TypeOption optionType = this.getType();

            if (optionType == TypeOption.TEXT) {
                result = getDataTextForCheckout();
            } else if (optionType == TypeOption.TIME) {
                JSONObject jsTime = getDataTimeForCheckout();
                if (jsTime != null) {
                    result = jsTime.toString();
                }
            } else if (optionType == TypeOption.DATE) {
                JSONObject jsDate = getDataDateForCheckout();
                if (jsDate != null) {
                    result = jsDate.toString();
                }
            } else if (optionType == TypeOption.DATETIME) {
                JSONObject jsDateTime = getDataDateTimeForCheckout();
                if (jsDateTime != null) {
                    result = jsDateTime.toString();
                }
            } else if (optionType == TypeOption.DROPDOWN) {
                result = getDataDropDownForCheckout();
            } else {

                // SINGLE, MULTIPLE, FILE and a null type all fall through to here and send the
                // checked value ids as a JSON array.
                JSONArray array = getDataSelectTypeForCheckout();
                if (array != null && array.length() > 0) {
                    result = array.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Collects the ids of checked values in list order; with values id "5" unchecked, "7" checked
     * and "9" checked the result is ["7","9"]. It reads mValues without a null check.
     */
    protected JSONArray getDataSelectTypeForCheckout() {

        JSONArray array = new JSONArray();
        for (int i = 0; i < mValues.size(); i++) {
            ValueCustomOptionEntity value = mValues.get(i);
            if (value.isChecked()) {
                String id = value.getId();
                array.put(id);
            }
        }
        return array;
    }

    /**
     * Uses only the first value, which holds the picked time. Hour 9 and minute 5 give
     * {"hour":"9","minute":"5"}, plus "day_part" when that text passes validation. The result is
     * null when the list is empty or the first value is unchecked.
     */
    protected JSONObject getDataTimeForCheckout() throws JSONException {
        JSONObject json = new JSONObject();
        if (mValues != null && mValues.size() > 0) {
            ValueCustomOptionEntity value = mValues.get(0);
            if (value.isChecked()) {
                json.put("minute",
                        String.valueOf(value.getMinute()));
                json.put("hour",
                        String.valueOf(value.getHour()));
                String dayPart = value.getDayPart();
                if (Utils.validateString(dayPart)) {
                    json.put("day_part", dayPart);
                }
                return json;
            }
            return null;
        }
        return null;
    }

    /**
     * Like the time helper, this reads only the first value, but it puts day, month and year as
     * numbers rather than as strings.
     */
    protected JSONObject getDataDateForCheckout() throws JSONException {
        JSONObject json = new JSONObject();
        if (mValues != null && mValues.size() > 0) {
            ValueCustomOptionEntity value = mValues.get(0);
            if (value.isChecked()) {
                int day = value.getDay();
                json.put("day", day);
                int month = value.getMonth();
                json.put("month", month);
                int year = value.getYear();
                json.put("year", year);
                return json;
            }
            return null;
        }
        return null;
    }

    /**
     * Combines the date and time fields of the first value, all written as strings, with an
     * optional "day_part"; the result is null when that value is unchecked or the list is empty.
     */
    protected JSONObject getDataDateTimeForCheckout() throws JSONException {
        JSONObject json = new JSONObject();
        if (mValues != null && mValues.size() > 0) {
            ValueCustomOptionEntity value = mValues.get(0);
            if (value.isChecked()) {

                json.put("month",
                        String.valueOf(value.getMonth()));
                json.put("day", String.valueOf(value.getDay()));
                json.put("year", String.valueOf(value.getYear()));
                json.put("hour", String.valueOf(value.getHour()));
                json.put("minute", String.valueOf(value.getMinute()));

                String dayPart = value.getDayPart();
                if (Utils.validateString(dayPart)) {
                    json.put("day_part", dayPart);
                }

                return json;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the id of the first checked value in list order, or null when the list is null,
     * empty or has nothing checked.
     */
    protected String getDataDropDownForCheckout() {
        if (mValues == null) {
            return null;
        }
        if (mValues.size() <= 0) {
            return null;
        }
        for (int i = 0; i < mValues.size(); i++) {
            ValueCustomOptionEntity value = mValues.get(i);
            if (value.isChecked()) {
                return value.getId();
            }
        }
        return null;
    }

    /**
     * Only the first value carries the typed text; the result is null unless that value is
     * checked.
     */
    protected String getDataTextForCheckout() {
        if (mValues == null) {
            return null;
        }
        if (mValues.size() <= 0) {
            return null;
        }
        ValueCustomOptionEntity value = mValues.get(0);
        if (value.isChecked()) {
            return value.getText();
        }
        return null;
    }

    public TypeOption getType() {
        return mType;
    }

    public float getPrice() {
        return mPrice;
    }

    public void setPrice(float mPrice) {
        this.mPrice = mPrice;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public ArrayList<ValueCustomOptionEntity> getValues() {
        return mValues;
    }

    public void setValues(ArrayList<ValueCustomOptionEntity> mValues) {
        this.mValues = mValues;
    }

    /**
     * Orders options by ascending position: positions 3 and 1 give 3 - 1 = 2, so the option at
     * position 1 sorts first.
     */
    @Override
    public int compareTo(CustomOptionEntity another) {
        int anotherPos = another.getPosition();
        return this.mPosition - anotherPos;
    }

    /**
     * Option kinds that parseTypeOption and getDataForCheckout switch on; several raw type strings
     * map onto one kind.
     */
    public enum TypeOption {
        TEXT,
        DROPDOWN,
        SINGLE,
        MULTIPLE,
        FILE,
        DATE,
        TIME,
        DATETIME
    }
}
