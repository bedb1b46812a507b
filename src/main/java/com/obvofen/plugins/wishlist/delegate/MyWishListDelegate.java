package com.obvofen.plugins.wishlist.delegate;

import com.obvofen.core.sdk.delegate.SimiDelegate;

/**
 * What the wishlist page's controller asks of its view.
 */
public interface MyWishListDelegate extends SimiDelegate {

    void showLoadMore(boolean show);
}
