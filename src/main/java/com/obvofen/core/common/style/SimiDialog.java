package com.obvofen.core.common.style;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog that shows a view of the app's own.
 */
public class SimiDialog extends Dialog {

    public SimiDialog(Context context) {
        super(context);
    }
}
