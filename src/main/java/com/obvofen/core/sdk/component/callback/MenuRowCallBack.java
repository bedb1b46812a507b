/*
 * Callback with a single no-argument onClick method returning nothing.
 */
package com.obvofen.core.sdk.component.callback;

public interface MenuRowCallBack {

    public void onClick();
}
