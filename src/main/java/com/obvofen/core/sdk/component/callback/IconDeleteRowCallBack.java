/*
 * Callback with a single no-argument onDelete method and no result.
 */
package com.obvofen.core.sdk.component.callback;

public interface IconDeleteRowCallBack {

	public void onDelete();
}
