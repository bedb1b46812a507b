/*
 * Receives the SimiError of a request that failed.
 */
package com.obvofen.core.sdk.delegate;

import com.obvofen.core.sdk.network.error.SimiError;

public interface ModelFailCallBack {

    void onErrorListener(SimiError error);
}
