/*
 * Shows the product's images in a pager as tall as the screen is wide, with a new pager on each
 * createView. The images are sorted once in the constructor by their natural order. The adapter
 * builds one ImageView per page on demand and removes it when the pager discards that page.
 */
package com.obvofen.theme.cherrytheme.component;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvofen.core.common.SimiDrawImage;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductImageEntity;
import com.obvofen.core.sdk.component.SimiComponent;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The product's images, one a page, in a square as wide as the screen.
 */
public class CherryImageComponent extends SimiComponent {

    protected ArrayList<ProductImageEntity> mImages;

    public CherryImageComponent(ArrayList<ProductImageEntity> images) {
        // A null list becomes empty, so getCount returns 0. A given list is sorted in place, which
        // reorders the caller's list too.
        mImages = images != null ? images : new ArrayList<ProductImageEntity>();
        Collections.sort(mImages);
    }

    @Override
    public View createView() {
        ViewPager pager = new ViewPager(mContext);
        pager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.getScreenWidth()));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String url = mImages.get(position).getUrl();
                // A page without a valid url stays blank instead of starting a load.
                if (Utils.validateString(url)) {
                    new SimiDrawImage().drawImage(imageView, url);
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, so a view matches only itself.
                return view == object;
            }
        });
        rootView = pager;
        return rootView;
    }
}
