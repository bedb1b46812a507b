/*
 * Shows a list of banners in a ViewPager whose pages are plain ImageViews built on demand. Each
 * page's image is drawn from the banner, and a tap routes through openBanner, which picks the
 * screen to open from the banner's type and ids. Page width comes from getPageWidth, which a
 * subclass can override, and a fade transformer animates page changes.
 */
package com.obvofen.core.defaulttheme.home.component;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.SimiDrawImage;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.home.entity.BannerEntity;
import com.obvofen.core.defaulttheme.libs.banner.FadeTransformer;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.event.key.ValueData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home page's banners, one a page; a tap opens the banner's product, category or web page.
 */
public class BannerComponent extends SimiComponent {

    protected ArrayList<BannerEntity> mListBanner;

    public BannerComponent(ArrayList<BannerEntity> listBanner) {
        mListBanner = listBanner;
    }

    @Override
    public View createView() {
        ViewPager pager = new ViewPager(mContext);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per banner; an empty list leaves the pager with no pages.
                return mListBanner.size();
            }

            @Override
            public float getPageWidth(int position) {
                // Delegates to the component's own method, so a subclass changes every page's
                // width in one place; 0.5 fits two banners across.
                return BannerComponent.this.getPageWidth();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final BannerEntity banner = mListBanner.get(position);
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The banner title serves as the image's accessibility description.
                imageView.setContentDescription(banner.getTitle());
                new SimiDrawImage().drawImage(imageView, banner.getImage());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBanner(banner);
                    }
                });
                // The ImageView is both the page's view and the key object returned to the pager.
                // This is why isViewFromObject compares by identity and destroyItem can remove the
                // object directly.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // The false flag keeps the pages' normal drawing order while the fade runs.
        pager.setPageTransformer(false, new FadeTransformer());
        rootView = pager;
        return rootView;
    }

    /**
     * The share of the width one banner takes.
     */
    protected float getPageWidth() {
        return 1f;
    }

    /**
     * Builds the extras for the target screen from the banner. A type other than "1", "2" or "3",
     * or an id or URL that fails validation for its type, opens nothing.
     */
    protected void openBanner(BannerEntity banner) {
        HashMap<String, Object> hm = new HashMap<>();
        String type = banner.getType();
        if ("1".equals(type) && Utils.validateString(banner.getProductId())) {
            hm.put("id", banner.getProductId());
            SimiManager.getInstance().openProductDetail(hm);
        } else if ("2".equals(type) && Utils.validateString(banner.getCategoryId())) {
            // A category with children opens the category list under CATEGORY keys. A leaf opens
            // the category detail screen under CATEGORY_DETAIL keys, marked with the CATE type.
            if (banner.hasChild()) {
                hm.put(KeyData.CATEGORY.CATEGORY_ID, banner.getCategoryId());
                hm.put(KeyData.CATEGORY.CATEGORY_NAME, banner.getCateName());
                SimiManager.getInstance().openCategory(hm);
            } else {
                hm.put(KeyData.CATEGORY_DETAIL.CATE_ID, banner.getCategoryId());
                hm.put(KeyData.CATEGORY_DETAIL.CATE_NAME, banner.getCateName());
                hm.put(KeyData.CATEGORY_DETAIL.TYPE, ValueData.CATEGORY_DETAIL.CATE);
                SimiManager.getInstance().openCategoryDetail(hm);
            }
        } else if ("3".equals(type) && Utils.validateString(banner.getBannerUrl())) {
            hm.put("url", banner.getBannerUrl());
            // Marks the web page as an ordinary page, not a payment one.
            hm.put("is_payment", false);
            SimiManager.getInstance().openWebviewPage(hm);
        }
    }
}
