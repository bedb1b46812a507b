package com.obvofen.core.common.style;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * The app's alert dialogs.
 */
public class SimiAlerDialog {

    /**
     * Builds an alert dialog in the app's theme.
     */
    public static class SimiAlertBuilder extends AlertDialog.Builder {

        public SimiAlertBuilder(Context context) {
            super(context);
        }
    }
}
