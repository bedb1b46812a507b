/*
 * Shows messages to the user on the activity that SimiManager reports as current: a long toast, or
 * an alert dialog with a single button. Every text goes through SimiTranslator first. The error
 * form and the two-argument form fill in a translated "Error" title and an "OK" label, then pass
 * to the three-argument form.
 */
package com.obvofen.core.base.manager;

import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;

/**
 * Messages to the user: short toasts, and dialogs for errors and notices.
 */
public class SimiNotify {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static SimiNotify instance;

    public static SimiNotify getInstance() {
        if (instance == null) {
            instance = new SimiNotify();
        }
        return instance;
    }

    public void showToast(String message) {
        // A null, blank or "null" message shows nothing.
        if (Utils.validateString(message)) {
            Toast.makeText(SimiManager.getInstance().getCurrentActivity(),
                    SimiTranslator.getInstance().translate(message), Toast.LENGTH_LONG).show();
        }
    }

    public void showError(String message) {
        showNotify(SimiTranslator.getInstance().translate("Error"), message);
    }

    public void showNotify(String title, String message) {
        showNotify(title, message, "OK");
    }

    /**
     * As showNotify(title, message), with the button's label; the three are translated.
     */
    public void showNotify(String title, String message, String button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SimiManager.getInstance().getCurrentActivity());
        // A title that fails validateString is left out, so the dialog shows only the message and
        // the button.
        if (Utils.validateString(title)) {
            builder.setTitle(SimiTranslator.getInstance().translate(title));
        }
        builder.setMessage(SimiTranslator.getInstance().translate(message));
        // With a null listener the button only dismisses the dialog.
        builder.setPositiveButton(SimiTranslator.getInstance().translate(button), null);
        builder.show();
    }
}
