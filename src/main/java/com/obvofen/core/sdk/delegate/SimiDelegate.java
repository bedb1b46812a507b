/*
 * Implemented by SimiBlock, which sends the four loading calls to SimiLoading and draws the
 * collection it gets in updateView.
 */
package com.obvofen.core.sdk.delegate;

import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;

/**
 * What a controller asks of its page's view.
 */
public interface SimiDelegate {

    void showLoading();

    void dismissLoading();

    void showDialogLoading();

    void dismissDialogLoading();

    void updateView(SimiCollection collection);

    void showErrorRequest(SimiError error);
}
