/*
 * Flips each page about its vertical centre line by 180 degrees per page of offset. A page is
 * hidden once it turns past 90 degrees, which is beyond half a page of offset.
 */
package com.obvofen.core.defaulttheme.libs.banner;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class FlipHorizontalTransformer extends BaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        float rotation = 180f * position;
        ViewHelper.setAlpha(view, rotation > 90f || rotation < -90f ? 0f : 1f);
        ViewHelper.setPivotY(view, view.getHeight() * 0.5f);
        ViewHelper.setPivotX(view, view.getWidth() * 0.5f);
        ViewHelper.setRotationY(view, rotation);
    }
}
