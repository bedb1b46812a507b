package com.obvofen.plugins.wishlist.model;

import com.obvofen.core.base.model.SimiModel;

/**
 * Removes one item, whose id is appended to the path, from the customer's wishlist.
 */
public class RemoveWishListModel extends SimiModel {

    @Override
    protected void setUrlAction() {
        setUrlAction("simiconnector/rest/v2/wishlistitems");
    }

    @Override
    protected void setTypeMethod() {
        mTypeMethod = 3;
    }
}
