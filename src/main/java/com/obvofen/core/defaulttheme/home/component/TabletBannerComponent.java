package com.obvofen.core.defaulttheme.home.component;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.obvofen.core.defaulttheme.home.entity.BannerEntity;

import java.util.ArrayList;

/**
 * The banners on a tablet: two side by side, each where it lies, with no page animation to hold
 * it in place over the other.
 */
public class TabletBannerComponent extends BannerComponent {

    public TabletBannerComponent(ArrayList<BannerEntity> listBanner) {
        super(listBanner);
    }

    @Override
    public View createView() {
        ViewPager pager = (ViewPager) super.createView();
        pager.setPageTransformer(false, null);
        return pager;
    }

    @Override
    protected float getPageWidth() {
        return 0.5f;
    }
}
