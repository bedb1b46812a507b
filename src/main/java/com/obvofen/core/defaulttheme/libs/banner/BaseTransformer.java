package com.obvofen.core.defaulttheme.libs.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * Base of the banner's page animations. Each page is first put back as it was; unless the
 * animation lets pages scroll, it is held in place, so that only the animation moves it.
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View page, float position);

    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View page, float position) {
        ViewHelper.setAlpha(page, 1);
        ViewHelper.setRotation(page, 0);
        ViewHelper.setTranslationX(page, isPagingEnabled() ? 0 : -page.getWidth() * position);
        onTransform(page, position);
    }
}
