/*
 * Tilts each page about its top-centre point by -15 degrees per page of offset, so an offset of 1
 * gives -15 degrees and an offset of -1 gives 15 degrees. It clears any horizontal translation and
 * returns true from isPagingEnabled.
 */
package com.obvofen.core.defaulttheme.libs.banner;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class RotateUpTransformer extends BaseTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        final float rotation = ROT_MOD * position;
        ViewHelper.setPivotX(view, width * 0.5f);
        ViewHelper.setPivotY(view, 0);
        ViewHelper.setTranslationX(view, 0);
        ViewHelper.setRotation(view, rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

}
