/*
 * Holds one title and value row of the checkout totals, read from its JSON or set by hand through
 * the setters. parse copies the four keyed values into fields, turning sort_order text into an int
 * with Utils.parseInt, and compareTo orders rows by that int.
 */
package com.obvofen.core.defaulttheme.checkout.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * One title/value row of the checkout totals. Rows sort by their sort order, lowest first.
 */
public class ItemTotalPriceEntity extends SimiEntity implements Comparable<ItemTotalPriceEntity> {

    /**
     * These four fields hold the JSON key names, not the row's values.
     */
    private String title = "title";
    private String value = "value";
    private String value_string = "value_string";
    private String sort_order = "sort_order";

    private String mTitle;
    private String mValue;
    private String mValueString;
    private int mSortOrder;
    /**
     * Set only through setCustomField; parse never touches it, so parsed rows report false.
     */
    private boolean isCustomField;

    @Override
    public void parse() {
        mTitle = getData(title);
        mValue = getData(value);
        mValueString = getData(value_string);
        mSortOrder = Utils.parseInt(getData(sort_order));
    }

    @Override
    public int compareTo(ItemTotalPriceEntity another) {
        // Integer.compare avoids the overflow of subtracting two ints; rows with sort orders 10
        // and 20 give a negative result, so 10 comes first.
        return Integer.compare(mSortOrder, another.getSortOrder());
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    /**
     * A custom row's text, shown as it is instead of a formatted price.
     */
    public String getValueString() {
        return mValueString;
    }

    public int getSortOrder() {
        return mSortOrder;
    }

    public void setSortOrder(int sortOrder) {
        mSortOrder = sortOrder;
    }

    public boolean isCustomField() {
        return isCustomField;
    }

    public void setCustomField(boolean customField) {
        isCustomField = customField;
    }
}
