package com.obvofen.core.defaulttheme.catalog.categorydetail.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * One sort option of a product list from the reply's "orders": the attribute key, its shown
 * title and its direction. "default" marks the order the server applied.
 */
public class SortEntity extends SimiEntity {

    private String key = "key";
    private String value = "value";
    private String direction = "direction";
    private String is_default = "default";

    protected String mKey;
    protected String mValue;
    protected boolean isAsc = true;
    protected boolean isDefault;
    protected boolean isSelected;

    @Override
    public void parse() {
        mKey = getData(key);
        mValue = getData(value);
        // Any direction other than "desc" sorts ascending.
        isAsc = !"desc".equalsIgnoreCase(getData(direction));
        isDefault = Utils.TRUE(getData(is_default));
    }

    /**
     * Same attribute key and same direction.
     */
    public boolean isEqual(SortEntity sortEntity) {
        return sortEntity != null && mKey != null && mKey.equals(sortEntity.getKey())
                && isAsc == sortEntity.isAsc();
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    public boolean isAsc() {
        return isAsc;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
