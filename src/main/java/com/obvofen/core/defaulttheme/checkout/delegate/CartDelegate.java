package com.obvofen.core.defaulttheme.checkout.delegate;

import android.view.View;

import com.obvofen.core.sdk.delegate.SimiDelegate;

/**
 * What the cart controller asks of the cart page: besides drawing the cart, the checkout popup.
 */
public interface CartDelegate extends SimiDelegate {

    void showPopupCheckout(View customView);

    void dismissPopupCheckout();
}
