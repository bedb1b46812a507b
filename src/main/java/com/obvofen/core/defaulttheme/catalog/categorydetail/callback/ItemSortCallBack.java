/*
 * Callback through which a sort option row reports the sort entity the user picked.
 */
package com.obvofen.core.defaulttheme.catalog.categorydetail.callback;

import com.obvofen.core.defaulttheme.catalog.categorydetail.entity.SortEntity;

public interface ItemSortCallBack {

	public void selectSort(SortEntity sortEntity);
}
