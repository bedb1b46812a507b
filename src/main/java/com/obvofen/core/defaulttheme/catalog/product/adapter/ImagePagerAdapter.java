/*
 * Feeds a ViewPager with one zoomable image page per product image entity. The constructor sorts
 * the given list in place by the entities' natural order, so the caller's list is reordered. It
 * also fixes one target draw size from the screen. Each page is inflated on demand, wired to the
 * current product controller as its delegate, and filled by drawing the entity's URL at that size.
 * Pages are added to and removed from the container directly, and every page is reported as
 * changed, so a data refresh rebuilds all of them.
 */
package com.obvofen.core.defaulttheme.catalog.product.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.SimiDrawImage;
import com.obvofen.core.common.Utils;
import com.obvofen.core.common.style.TouchImageViewTwo;
import com.obvofen.core.defaulttheme.catalog.product.controller.ProductController;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductImageEntity;

import java.util.ArrayList;
import java.util.Collections;

public class ImagePagerAdapter extends PagerAdapter {

    protected int mWidth;
    protected int mHeight;
    protected LayoutInflater mInflater;
    protected ArrayList<ProductImageEntity> mListImage;
    protected ProductController mProductController;

    public ImagePagerAdapter(ArrayList<ProductImageEntity> list) {
        this.mListImage = list;
        // Sorting changes the caller's list itself, and getListImage later returns this same
        // sorted instance.
        Collections.sort(mListImage);
        // The inflater is bound to whichever activity is current when the adapter is built.
        mInflater = LayoutInflater.from(SimiManager.getInstance()
                .getCurrentActivity());
        calculateImageSize();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View viewLayout = mInflater.inflate(R.layout.core_image_pager_adapter,
                container, false);
        TouchImageViewTwo img_product = (TouchImageViewTwo) viewLayout.findViewById(R.id.img_product);
        // The delegate is read when each page is created, so setProductController must be called
        // before pages are built or they get a null or stale controller.
        img_product.setDelegate(mProductController);
        ProductImageEntity p_image = this.mListImage.get(position);
        String url = p_image.getUrl();
        // A page whose URL fails validation is still added to the pager, just without a drawn
        // image.
        if (Utils.validateString(url)) {
            SimiDrawImage drawImage = new SimiDrawImage();
            drawImage.drawImage(img_product, url, mWidth, mHeight);
        }
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page instead of
        // reusing existing ones.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mListImage.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast assumes the inflated layout's root is a RelativeLayout; the same holds in
        // destroyItem.
        return view == ((RelativeLayout) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView((RelativeLayout) object);

    }

    protected void calculateImageSize() {
        int width = Utils.getScreenWidth();
        int height = Utils.getScreenHeight();
        // Multiplying before dividing keeps integer precision: a 1080 by 1920 screen gives an 864
        // by 1536 draw size.
        mWidth = width * 4 / 5;
        mHeight = height * 4 / 5;
    }

    public void setProductController(ProductController delegate) {
        this.mProductController = delegate;
    }

    public ArrayList<ProductImageEntity> getListImage() {
        return mListImage;
    }

    public ProductController getProductController() {
        return mProductController;
    }
}
