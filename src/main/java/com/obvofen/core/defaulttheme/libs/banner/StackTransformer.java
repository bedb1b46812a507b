/*
 * Leaves pages with offset zero or less untranslated and shifts pages to the right left by their
 * width times their offset.
 */
package com.obvofen.core.defaulttheme.libs.banner;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class StackTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        ViewHelper.setTranslationX(view, position < 0 ? 0f : -view.getWidth() * position);
    }

}
