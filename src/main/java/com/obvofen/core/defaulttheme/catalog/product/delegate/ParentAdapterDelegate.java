package com.obvofen.core.defaulttheme.catalog.product.delegate;

/**
 * The pager of products, as its pages see it.
 */
public interface ParentAdapterDelegate {

    /**
     * The id of the product on screen.
     */
    String getCurrentId();
}
