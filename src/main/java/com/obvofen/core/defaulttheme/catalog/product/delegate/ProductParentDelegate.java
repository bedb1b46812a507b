package com.obvofen.core.defaulttheme.catalog.product.delegate;

import android.view.View;

import com.obvofen.core.common.style.VerticalViewPager2;
import com.obvofen.core.defaulttheme.catalog.product.adapter.ProductParentAdapter;
import com.obvofen.core.sdk.delegate.SimiDelegate;

/**
 * What ProductController asks of the product page: the pager of products, the price panel, the
 * top and bottom bars, and the indicator of the shown product's images.
 */
public interface ProductParentDelegate extends SimiDelegate {

    void updateAdapter(ProductParentAdapter adapter, int position);

    void updatePrice(View view);

    void showExtendPrice(boolean isShow);

    void updateStateTopBottom(boolean isVisible);

    void updateViewPagerForIndicator(VerticalViewPager2 viewPager);
}
