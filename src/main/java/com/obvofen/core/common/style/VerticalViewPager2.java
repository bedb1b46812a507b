package com.obvofen.core.common.style;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager whose pages follow one another from top to bottom: the pages are moved into a
 * column and the swipes turned by a quarter.
 */
public class VerticalViewPager2 extends ViewPager {

    public VerticalViewPager2(Context context) {
        this(context, null);
    }

    public VerticalViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Cancels the horizontal slide and moves the page by its height instead.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Swaps the event's x and y, scaled to the other side's length.
     */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            float newX = (event.getY() / height) * width;
            float newY = (event.getX() / width) * height;
            event.setLocation(newX, newY);
        }
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // The event goes on to the children with its own coordinates.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }
}
