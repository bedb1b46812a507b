/*
 * Keeps one shared progress dialog for the current activity: show opens it there, or keeps the one
 * already showing there, and dismiss closes and forgets it.
 */
package com.obvofen.core.sdk.loading;

import android.app.ProgressDialog;

import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.sdk.manager.Manager;

/**
 * The one loading dialog shown while a request runs.
 */
public class SimiLoading {

    private static SimiLoading instance;
    private ProgressDialog mDialog;

    public static SimiLoading getInstance() {
        if (instance == null) {
            instance = new SimiLoading();
        }
        return instance;
    }

    public void show() {
        if (mDialog != null && mDialog.isShowing()
                && mDialog.getOwnerActivity() == Manager.getInstance().getCurrentActivity()) {
            return;
        }
        // A dialog left from an earlier activity is dismissed, and a new one is built on the
        // current activity; back cannot cancel it, so only dismiss closes it.
        dismiss();
        mDialog = new ProgressDialog(Manager.getInstance().getCurrentActivity());
        mDialog.setOwnerActivity(Manager.getInstance().getCurrentActivity());
        mDialog.setMessage(SimiTranslator.getInstance().translate("Loading") + "...");
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            // A dialog whose activity is finishing is not dismissed, but the reference is dropped
            // either way.
            if (mDialog.isShowing() && !mDialog.getOwnerActivity().isFinishing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

}
