package com.obvofen.core.defaulttheme.customer.delegate;

import com.obvofen.core.defaulttheme.customer.entity.MenuRowItem;
import com.obvofen.core.sdk.delegate.SimiDelegate;

import java.util.ArrayList;

/**
 * The account page as its controller draws it.
 */
public interface MyAccountDelegate extends SimiDelegate {

    /**
     * Shows the rows in their order, in place of those shown before.
     */
    void showRows(ArrayList<MenuRowItem> rows);
}
