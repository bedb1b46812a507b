/*
 * Callback through which a group option view hands over a changed grouped option entity.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.groupoption;

import com.obvofen.core.defaulttheme.catalog.product.entity.GroupedOptionEntity;

public interface GroupOptionDelegate {

    public void selectOption(GroupedOptionEntity groupEntity);
}
