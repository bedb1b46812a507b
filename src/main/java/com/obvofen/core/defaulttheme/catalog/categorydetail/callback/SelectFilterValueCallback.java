/*
 * Callback signalling that filter values were selected, passing no data.
 */
package com.obvofen.core.defaulttheme.catalog.categorydetail.callback;

public interface SelectFilterValueCallback {

	public void onSelectedValues();
}
