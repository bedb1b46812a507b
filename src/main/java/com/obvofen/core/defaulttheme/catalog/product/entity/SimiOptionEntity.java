package com.obvofen.core.defaulttheme.catalog.product.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * What every product option has: an id, a title and whether the customer must choose it. The
 * option entities fill these fields from their own JSON keys.
 */
public class SimiOptionEntity extends SimiEntity {

    protected String mId;
    protected String mTitle;
    protected boolean isRequired;

    /**
     * An option with nothing to choose is complete; subclasses check their selections.
     */
    public boolean isSelectCompleteOption() {
        return true;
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

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }
}
