/*
 * Wires three click handlers for the sign-in page: one signs in through SignInModel, one opens the
 * forgotten-password popup, and one opens the register page. The sign-in handler uses the email
 * and password the delegate returns. A successful sign-in goes through keepSignIn, which
 * CustomerController also calls, and then backFromSignIn picks where to go.
 */
package com.obvofen.core.defaulttheme.customer.controller;

import android.view.View;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.Utils;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.defaulttheme.customer.delegate.SignInDelegate;
import com.obvofen.core.defaulttheme.customer.entity.ProfileEntity;
import com.obvofen.core.defaulttheme.customer.fragment.CustomerFragment;
import com.obvofen.core.defaulttheme.customer.fragment.ForgetPasswordFragment;
import com.obvofen.core.defaulttheme.customer.model.SignInModel;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.manager.PageManager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;

import java.util.HashMap;

/**
 * Signs the customer in with the email and password of the page, then goes back to the page the
 * sign-in was opened from.
 */
public class SignInController extends SimiController {

    /**
     * All three handlers are null until createListener runs in onStart.
     */
    protected View.OnClickListener mOnSignInClick;
    protected View.OnClickListener mOnForgotPasswordClick;
    protected View.OnClickListener mOnCreateAccountClick;

    @Override
    public void onStart() {
        createListener();
    }

    @Override
    public void createListener() {
        mOnSignInClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard();
                requestSignIn();
            }
        };
        mOnForgotPasswordClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens as a popup through replacePopupFragment, with no data.
                SimiManager.getInstance().replacePopupFragment(ForgetPasswordFragment.newInstance(), null);
            }
        };
        mOnCreateAccountClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> hm = new HashMap<>();
                // The register page, once saved, pops back past this sign-in page.
                hm.put(CustomerFragment.KEY_OPEN_FOR, CustomerFragment.OPEN_FOR_REGISTER);
                SimiManager.getInstance().openCustomerPage(hm);
            }
        };
    }

    protected void requestSignIn() {
        String[] emailAndPassword = ((SignInDelegate) mDelegate).getEmailAndPassword();
        // A null pair from the delegate sends nothing.
        if (emailAndPassword == null) {
            return;
        }
        // Index 0 holds the email and index 1 the password.
        final String email = emailAndPassword[0];
        final String password = emailAndPassword[1];
        mDelegate.showDialogLoading();
        mModel = new SignInModel();
        mModel.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                mDelegate.dismissDialogLoading();
                ProfileEntity profile = (ProfileEntity) collection.getDataWithKey("customer");
                // With no customer in the answer, the dialog is dismissed and the page stays open.
                if (profile != null) {
                    keepSignIn(profile, password);
                    backFromSignIn();
                }
            }
        });
        mModel.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                mDelegate.dismissDialogLoading();
                mDelegate.showErrorRequest(error);
            }
        });
        mModel.addDataBody("email", email);
        mModel.addDataBody("password", password);
        mModel.request();
    }

    /**
     * Keeps the customer as signed in, with the password that signs them in at the next start,
     * and tells the menus.
     */
    public static void keepSignIn(ProfileEntity profile, String password) {
        DataLocal.currentUser = profile;
        // The password is saved as given, and AutoSignInController sends it again at the next
        // start.
        DataPreferences.saveSignIn(profile.getName(), profile.getEmail(), password);
        SimiManager.getInstance().notifySignInState(null);
    }

    /**
     * Back to the page below the sign-in; home when the sign-in is the only page.
     */
    protected void backFromSignIn() {
        // Example: a back stack count of 2 goes back one page; a count of 1 or 0 opens the home
        // page.
        if (PageManager.getInstance().getManager().getBackStackEntryCount() > 1) {
            PageManager.getInstance().backPreviousFragment();
        } else {
            SimiManager.getInstance().backToHomeFragment();
        }
    }

    public View.OnClickListener getOnSignInClick() {
        return mOnSignInClick;
    }

    public View.OnClickListener getOnForgotPasswordClick() {
        return mOnForgotPasswordClick;
    }

    public View.OnClickListener getOnCreateAccountClick() {
        return mOnCreateAccountClick;
    }
}
