/*
 * On start, sends the email and password saved in DataPreferences through SignInModel. On success
 * the returned customer becomes DataLocal.currentUser; on failure the saved sign-in is cleared.
 * Either way SimiManager is told that the sign-in state changed.
 */
package com.obvofen.core.defaulttheme.customer.controller;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.defaulttheme.customer.entity.ProfileEntity;
import com.obvofen.core.defaulttheme.customer.model.SignInModel;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;

/**
 * Signs the saved customer in again at start. When the store refuses, the saved sign-in is
 * dropped and the app goes on signed out.
 */
public class AutoSignInController extends SimiController {

    @Override
    public void onStart() {
        SignInModel model = new SignInModel();
        // The password is the one SignInController.keepSignIn saved.
        model.addDataBody("email", DataPreferences.getCustomerEmail());
        model.addDataBody("password", DataPreferences.getCustomerPassword());
        model.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                // currentUser is null if the answer has no customer entry.
                DataLocal.currentUser = (ProfileEntity) collection.getDataWithKey("customer");
                // Notified on both outcomes, so listeners learn the result whether the customer
                // was signed in or not.
                SimiManager.getInstance().notifySignInState(null);
            }
        });
        model.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                DataPreferences.clearSignIn();
                SimiManager.getInstance().notifySignInState(null);
            }
        });
        model.request();
    }
}
