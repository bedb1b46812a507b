/*
 * Runs the forgot-password screen. onStart builds the send-button listener, which hides the
 * keyboard and calls requestForgetPassword. That method reads the email from the delegate and,
 * only if it passes Utils.validateString, shows a loading dialog and sends a ForgetPasswordModel
 * request with that email. On success any returned message is toasted, the page goes back and a
 * tracking event is sent; on failure the error message is toasted.
 */
package com.obvofen.core.defaulttheme.customer.controller;

import android.view.View;
import android.view.View.OnClickListener;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.customer.delegate.ForgetPassworDelegate;
import com.obvofen.core.defaulttheme.customer.model.ForgetPasswordModel;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.manager.PageManager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordController extends SimiController {

    /**
     * Null until onStart assigns it, so getOnSendClick returns null if called before onStart.
     */
    protected OnClickListener mOnSendClick;

    @Override
    public void onStart() {
        mOnSendClick = new OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.hideKeyboard();
                requestForgetPassword();
            }
        };
    }

    @Override
    public void onResume() {

    }

    /*
     * Action when click send button
     * Requests a password reset for the entered email
     */
    public void requestForgetPassword() {
        // The cast requires mDelegate to implement ForgetPassworDelegate, or a ClassCastException
        // is thrown.
        String email = ((ForgetPassworDelegate) mDelegate).getEmail();
        // If validation fails the method does nothing: no dialog, no request and no message to the
        // user.
        if (Utils.validateString(email)) {
            mModel = new ForgetPasswordModel();
            mDelegate.showDialogLoading();
            // Both callbacks dismiss the loading dialog opened above, so it closes whether the
            // request succeeds or fails.
            mModel.setSuccessListener(new ModelSuccessCallBack() {

                @Override
                public void onSuccess(SimiCollection collection) {
                    mDelegate.dismissDialogLoading();
                    if(collection != null){
                        // The value under "message" is cast to String, so a non-string value would
                        // throw here.
                        String message = (String)collection.getDataWithKey("message");
                        SimiNotify.getInstance().showToast(message);
                    }
                    // Navigation back happens even when collection is null, so the user leaves the
                    // screen without a toast.
                    PageManager.getInstance().backPreviousFragment();
                    // send track
                    JSONObject action = new JSONObject();
                    try {
                        action.put("action", "reset_password_completed");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SimiManager.getInstance().trackWithMixPanel("forget_password_action", action);

                }
            });
            mModel.setFailListener(new ModelFailCallBack() {

                @Override
                public void onErrorListener(SimiError error) {
                    mDelegate.dismissDialogLoading();
                    if (error != null) {
                        SimiNotify.getInstance().showToast(error.getMessage());
                    }
                }
            });
            // The email parameter and the listeners must be set before request() sends the call.
            mModel.addDataParameter("email", email);
            mModel.request();
        }


    }

    public OnClickListener getOnSendClick() {
        return mOnSendClick;
    }

}
