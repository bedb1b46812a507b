/*
 * Sets a page's alpha from its offset. Pages more than one page away get 0.6, and nearer pages
 * fade linearly: an offset of -0.25 or 0.25 gives 0.75, and an offset of 0 gives 1.
 */
package com.obvofen.core.defaulttheme.libs.banner;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class FadeTransformer extends BaseTransformer {
    @Override
    protected void onTransform(View page, float position) {
        if (position < -1 || position > 1) {
            ViewHelper.setAlpha(page, (float) 0.6);
        } else if (position <= 0 || position <= 1) {
            final float alpha = position <= 0 ? position + 1 : 1 - position;
            ViewHelper.setAlpha(page, alpha);
        } else if (position == 0) {
            ViewHelper.setAlpha(page, 1);
        }
    }
}
