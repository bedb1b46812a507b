/*
 * Process-wide static store for session state such as device tokens, the current user, cart lines,
 * location and typefaces. It also holds a bitmap memory cache that is built on first use.
 * listCarts stays null until init runs. getImageCache creates the cache lazily, so callers need
 * not call initImageCache first.
 */
package com.obvofen.core.common;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;

import com.obvofen.core.defaulttheme.checkout.entity.QuoteItemEntity;
import com.obvofen.core.defaulttheme.customer.entity.ProfileEntity;

import java.util.ArrayList;

public class DataLocal {

    public static boolean isUseTrialMixPanel = false;
    public static String magentoDeviceToken;
    public static String dashboardDeviceToken;
    public static String dashboardSender;
    public static String categoryID;
    public static String categoryName;
    public static ArrayList<String> listSku;
    public static Typeface boldTypeFace;
    public static Typeface normalTypeFace;
    public static ProfileEntity currentUser;
    public static boolean isForceLogin = false;
    public static boolean isTablet = false;
    public static boolean isNewSignIn = false;
    public static boolean isTrialCustomer = false;
    public static boolean shouldRequestPermission = true;
    public static boolean isShowSearch = true;
    public static boolean isCheckVersion = true;
    public static ArrayList<QuoteItemEntity> listCarts;
    public static String cartQuantity;
    public static String latitude;
    public static String longtitude;

    public static LruCache<String, Bitmap> mImageCache;

    public static void init() {
        listCarts = new ArrayList<>();
    }

    public static void initImageCache() {
        // Heap limit converted to kilobytes so it shares units with sizeOf below.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // One eighth of the heap, e.g. a 256 MB limit gives 262144 KB and a 32768 KB cache.
        final int cacheSize = maxMemory / 8;

        // Set up the image cache - adapts the cache size to the size of
        // the device
        mImageCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Entry weight in kilobytes, matching the cache's kilobyte capacity.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static LruCache<String, Bitmap> getImageCache() {
        if (mImageCache == null) {
            initImageCache();
        }
        return mImageCache;
    }
}
