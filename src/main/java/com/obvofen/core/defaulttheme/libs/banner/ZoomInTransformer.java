/*
 * Scales each page about its centre by one minus its distance from offset zero, so an offset of
 * ±0.5 gives 0.5. Pages more than one page away are hidden, and nearer pages get alpha 2 minus
 * scale.
 */
package com.obvofen.core.defaulttheme.libs.banner;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class ZoomInTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        final float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        ViewHelper.setScaleX(view, scale);
        ViewHelper.setScaleY(view, scale);
        ViewHelper.setPivotX(view, view.getWidth() * 0.5f);
        ViewHelper.setPivotY(view, view.getHeight() * 0.5f);
        ViewHelper.setAlpha(view, position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
    }

}
