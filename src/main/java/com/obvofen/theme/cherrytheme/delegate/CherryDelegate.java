package com.obvofen.theme.cherrytheme.delegate;

import android.view.View;

import com.obvofen.core.sdk.delegate.SimiDelegate;

import java.util.ArrayList;

/**
 * What the cherry product page's controller asks of its view: the rows, the bottom bar and its
 * quantity field.
 */
public interface CherryDelegate extends SimiDelegate {

    /**
     * Replaces the page's rows with these views, in this order.
     */
    void updateRows(ArrayList<View> views);

    void hiddenBottom();

    void hiddenQuantity();

    void changeQuantity(String quantity);

    /**
     * True lets the quantity be typed, for stock limits too large for a picker.
     */
    void enableEdit(boolean isEnable);

    String getQuantityForCheckout();
}
