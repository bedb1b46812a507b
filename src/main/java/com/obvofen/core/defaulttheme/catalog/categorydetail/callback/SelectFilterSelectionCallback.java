/*
 * Callback invoked with the single filter value entity the user selected.
 */
package com.obvofen.core.defaulttheme.catalog.categorydetail.callback;

import com.obvofen.core.defaulttheme.catalog.categorydetail.entity.LayerValueEntity;

public interface SelectFilterSelectionCallback {

	public void onSelectedSelection(LayerValueEntity valueEntity);
}
