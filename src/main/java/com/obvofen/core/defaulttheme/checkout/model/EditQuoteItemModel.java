package com.obvofen.core.defaulttheme.checkout.model;

/**
 * Changes cart quantities: the body maps each item id to its new quantity, "0" removes the item.
 * The reply is the whole cart, as QuoteItemModel reads it.
 */
public class EditQuoteItemModel extends QuoteItemModel {

    @Override
    protected void setTypeMethod() {
        mTypeMethod = 2;
    }
}
