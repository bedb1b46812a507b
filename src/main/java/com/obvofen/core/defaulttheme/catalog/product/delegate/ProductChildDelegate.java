package com.obvofen.core.defaulttheme.catalog.product.delegate;

import com.obvofen.core.sdk.delegate.SimiDelegate;

/**
 * What ProductChildController asks of one page of the product pager.
 */
public interface ProductChildDelegate extends SimiDelegate {

    /**
     * Hands the page's image pager to the product page's indicator.
     */
    void updateViewPagerForIndicator();
}
