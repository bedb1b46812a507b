/*
 * Callback with one no-argument onNavigate method and no return value.
 */
package com.obvofen.core.sdk.component.callback;

public interface NavigationRowCallBack {
    public void onNavigate();
}
