package com.obvofen.core.common.style;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.obvofen.R;

/**
 * The arrow of a section that opens and closes: it points down while the section is open and to
 * the side once it is closed. Sections start open.
 */
public class ExpandIconView extends AppCompatImageView {

    protected boolean isExpanded = true;

    public ExpandIconView(Context context) {
        this(context, null);
    }

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.ic_arrow_down);
    }

    public void setColor(int color) {
        setColorFilter(color);
    }

    public void switchState() {
        isExpanded = !isExpanded;
        setRotation(isExpanded ? 0 : -90);
    }
}
