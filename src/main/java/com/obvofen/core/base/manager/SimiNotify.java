package com.obvofen.core.base.manager;

import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;

/**
 * Messages to the user: short toasts, and dialogs for errors and notices.
 */
public class SimiNotify {

    private static SimiNotify instance;

    public static SimiNotify getInstance() {
        if (instance == null) {
            instance = new SimiNotify();
        }
        return instance;
    }

    public void showToast(String message) {
        if (Utils.validateString(message)) {
            Toast.makeText(SimiManager.getInstance().getCurrentActivity(),
                    SimiTranslator.getInstance().translate(message), Toast.LENGTH_LONG).show();
        }
    }

    public void showError(String message) {
        showNotify(SimiTranslator.getInstance().translate("Error"), message);
    }

    public void showNotify(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SimiManager.getInstance().getCurrentActivity());
        if (Utils.validateString(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(SimiTranslator.getInstance().translate(message));
        builder.setPositiveButton(SimiTranslator.getInstance().translate("OK"), null);
        builder.show();
    }
}
