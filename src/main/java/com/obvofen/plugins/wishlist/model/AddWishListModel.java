package com.obvofen.plugins.wishlist.model;

import com.obvofen.core.base.model.SimiModel;

/**
 * Adds a product, with its options and quantity in the body, to the customer's wishlist; the
 * reply's "wishlist_item_id" names the new item.
 */
public class AddWishListModel extends SimiModel {

    @Override
    protected void setUrlAction() {
        setUrlAction("simiconnector/rest/v2/wishlistitems");
    }

    @Override
    protected void setTypeMethod() {
        mTypeMethod = 1;
    }
}
