/*
 * Reports that the value with a given id was selected or cleared.
 */
package com.obvofen.core.defaulttheme.catalog.product.option;

public interface LeaderOptionDelegate {
	
	void updateValueSelected(String id, boolean isSelect);

}
