/*
 * Callback that receives a selected position and returns a boolean.
 */
package com.obvofen.core.sdk.component.callback;

public interface ExpandRowCallBack {

	public boolean onSelect(int position);
}
