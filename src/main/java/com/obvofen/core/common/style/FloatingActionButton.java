/*
 * An image button with an oval background built from two colours, one for the pressed state and
 * one for every other state. Each colour setter rebuilds the whole background from both fields. If
 * only one colour is set, the other stays at 0, which is fully transparent. The title also becomes
 * the content description, and the position is stored only for callers to read back.
 */
package com.obvofen.core.common.style;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

/**
 * A round button floating over a page, with an icon, its colours when up and pressed, a title
 * that names it, and a position among the buttons of its page (lower positions come first).
 */
public class FloatingActionButton extends AppCompatImageButton {

    protected int mColorNormal;
    protected int mColorPressed;
    protected String mTitle;
    protected int mPosition;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorNormal(int color) {
        mColorNormal = color;
        updateBackground();
    }

    public void setColorPressed(int color) {
        mColorPressed = color;
        updateBackground();
    }

    protected void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        // The pressed entry is added before the empty state set. A StateListDrawable uses the
        // first entry that matches, and the empty set matches every state.
        background.addState(new int[]{android.R.attr.state_pressed}, circle(mColorPressed));
        background.addState(new int[]{}, circle(mColorNormal));
        setBackground(background);
    }

    protected GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    public void setIcon(int resource) {
        setImageResource(resource);
    }

    public void setTitle(String title) {
        mTitle = title;
        setContentDescription(title);
    }

    public String getTitle() {
        return mTitle;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}
