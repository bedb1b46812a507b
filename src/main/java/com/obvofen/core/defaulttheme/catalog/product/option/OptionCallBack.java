/*
 * Receives option changes from the option views, with one method for each kind of option: bundle
 * selections, configurable attribute values, grouped items and custom option values. Each call
 * passes the entity involved and an isUpdate flag.
 */
package com.obvofen.core.defaulttheme.catalog.product.option;

import com.obvofen.core.defaulttheme.catalog.product.entity.GroupedOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.SelectionValueBundleOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueAttributeConfigOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ValueCustomOptionEntity;

public interface OptionCallBack {

    void updateValueBundle(SelectionValueBundleOptionEntity bundle, boolean isUpdate);

    void updateValueConfig(ValueAttributeConfigOptionEntity value, boolean isUpdate);

    void updateValueGrouped(GroupedOptionEntity entity, boolean isUpdate);

    void updateValueCustomOption(ValueCustomOptionEntity data, boolean isUpdate);
}
