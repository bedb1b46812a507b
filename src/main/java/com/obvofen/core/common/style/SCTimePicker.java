/*
 * A plain TimePicker subclass with the two standard constructors, so it can be created in code or
 * inflated from a layout.
 */
package com.obvofen.core.common.style;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

/**
 * The time picker of the time options.
 */
public class SCTimePicker extends TimePicker {

    public SCTimePicker(Context context) {
        super(context);
    }

    public SCTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
