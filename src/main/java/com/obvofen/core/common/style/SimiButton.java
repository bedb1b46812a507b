/*
 * A button whose background becomes a solid rounded rectangle when changeBackgroundColor is
 * called. Until then it keeps the theme's button background.
 */
package com.obvofen.core.common.style;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.obvofen.core.common.Utils;

/**
 * The app's button: a rounded face in a colour of the app config.
 */
public class SimiButton extends AppCompatButton {

    public SimiButton(Context context) {
        super(context);
    }

    public SimiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void changeBackgroundColor(int color) {
        GradientDrawable background = new GradientDrawable();
        // 4 dp is converted with the current activity's density, for example 12 px at density 3.
        background.setCornerRadius(Utils.toPixel(4));
        background.setColor(color);
        setBackground(background);
    }
}
