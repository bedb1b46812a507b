package com.obvofen.core.defaulttheme.home.component;

import com.obvofen.core.defaulttheme.home.entity.BannerEntity;

import java.util.ArrayList;

/**
 * The banners on a tablet: two side by side.
 */
public class TabletBannerComponent extends BannerComponent {

    public TabletBannerComponent(ArrayList<BannerEntity> listBanner) {
        super(listBanner);
    }

    @Override
    protected float getPageWidth() {
        return 0.5f;
    }
}
