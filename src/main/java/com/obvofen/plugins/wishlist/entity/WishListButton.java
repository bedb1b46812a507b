/*
 * Wraps a floating action button whose icon tracks an enabled flag. The constructor sets the
 * colors, title and position, then starts it disabled.
 */
package com.obvofen.plugins.wishlist.entity;

import android.content.Context;
import android.graphics.Color;

import com.obvofen.R;
import com.obvofen.core.common.style.FloatingActionButton;

/**
 * The product page's wishlist button. Enabled means the product is in the wishlist, which the
 * filled icon shows.
 */
public class WishListButton {

    protected FloatingActionButton mImageAddWishList;
    protected boolean isEnable;

    public WishListButton(Context context) {
        mImageAddWishList = new FloatingActionButton(context);
        mImageAddWishList.setColorNormal(Color.parseColor("#FFFFFF"));
        mImageAddWishList.setColorPressed(Color.parseColor("#f4f4f4"));
        mImageAddWishList.setTitle("wishlist");
        mImageAddWishList.setPosition(2);
        setEnable(false);
    }

    public FloatingActionButton getImageAddWishList() {
        return mImageAddWishList;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
        // The icon is set on every call, so the flag and the icon always agree.
        mImageAddWishList.setIcon(enable ? R.drawable.ic_wishlist_added : R.drawable.ic_wishlist);
    }
}
