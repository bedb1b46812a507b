package com.obvofen.core.defaulttheme.catalog.product.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * One line of a product's tech specs: a label and its value, which may be HTML.
 */
public class ProductAttributeEntity extends SimiEntity {

    private String label = "label";
    private String value = "value";

    private String mLabel;
    private String mValue;

    @Override
    public void parse() {
        mLabel = getData(label);
        mValue = getData(value);
    }

    public String getLabel() {
        return mLabel;
    }

    public String getValue() {
        return mValue;
    }
}
