package com.obvofen.core.defaulttheme.catalog.categorydetail.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * One value of a layered filter: the value sent back as the filter, its shown label and how many
 * products of the list have it.
 */
public class LayerValueEntity extends SimiEntity {

    private String value = "value";
    private String label = "label";
    private String count = "count";

    protected String mValue;
    protected String mLabel;
    protected String mCount;
    protected boolean isSelected;

    @Override
    public void parse() {
        mValue = getData(value);
        mLabel = getData(label);
        mCount = getData(count);
    }

    public String getValue() {
        return mValue;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getCount() {
        return mCount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
