/*
 * Callback whose onClick receives a checked flag and returns nothing.
 */
package com.obvofen.core.sdk.component.callback;

public interface SwitchMenuCallBack {

    public void onClick(boolean isChecked);
}
