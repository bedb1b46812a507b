package com.obvofen.core.defaulttheme.catalog.product.entity;

import android.support.v4.app.Fragment;

/**
 * One tab of the product's "More" page: the page it shows, its title, and its place among the
 * tabs (lower positions come first).
 */
public class ProductMoreTabEntity implements Comparable<ProductMoreTabEntity> {

    private Fragment mFragment;
    private String mTitle;
    private int mPosition;

    public ProductMoreTabEntity(Fragment fragment, String title, int position) {
        mFragment = fragment;
        mTitle = title;
        mPosition = position;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getPosition() {
        return mPosition;
    }

    @Override
    public int compareTo(ProductMoreTabEntity another) {
        return mPosition - another.getPosition();
    }
}
