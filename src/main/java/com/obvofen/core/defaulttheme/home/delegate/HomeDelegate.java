package com.obvofen.core.defaulttheme.home.delegate;

import com.obvofen.core.sdk.delegate.SimiDelegate;
import com.obvofen.core.sdk.model.collection.SimiCollection;

/**
 * What the home page's controller asks of its view: the banners and categories ("home_lite"),
 * and the product lists ("product_list").
 */
public interface HomeDelegate extends SimiDelegate {

    void showViewForBannerAndCate(SimiCollection collection);

    void showViewForListProducts(SimiCollection collection);
}
