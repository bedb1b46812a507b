/*
 * Reads a category's id, name and child flag by key from its parsed data; Utils.TRUE turns
 * "has_children" into a boolean.
 */
package com.obvofen.core.defaulttheme.catalog.category.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * A category of the catalog.
 */
public class CategoryEntity extends SimiEntity {

    public String getEntityID() {
        return getData("entity_id");
    }

    public String getName() {
        return getData("name");
    }

    public boolean isHasChild() {
        return Utils.TRUE(getData("has_children"));
    }
}
