/*
 * Callback reporting whether a location lookup ended with an error.
 */
package com.obvofen.core.common;

public interface SCLocationCallBack {
    void getLocationComplete(boolean isError);
}
