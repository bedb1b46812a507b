/*
 * Receives the SimiCollection of a request that succeeded.
 */
package com.obvofen.core.sdk.delegate;

import com.obvofen.core.sdk.model.collection.SimiCollection;

public interface ModelSuccessCallBack {

    void onSuccess(SimiCollection collection);
}
