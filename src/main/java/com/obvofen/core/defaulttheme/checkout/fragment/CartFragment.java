/*
 * Builds the cart page by having Manager create a CartBlock, which receives the page's data map,
 * and a CartController. newInstance sets no arguments on the fragment.
 */
package com.obvofen.core.defaulttheme.checkout.fragment;

import android.os.Bundle;

import com.obvofen.core.defaulttheme.checkout.block.CartBlock;
import com.obvofen.core.defaulttheme.checkout.controller.CartController;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;

/**
 * The cart page: CartBlock drawn by CartController.
 */
public class CartFragment extends SimiFragment {

    public static CartFragment newInstance() {
        return new CartFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen name is set in onCreate, after the base class's own onCreate.
        setScreenName("Cart Screen");
    }

    @Override
    protected SimiBlock onCreateBlock() {
        return Manager.getInstance().createBlock(new CartBlock(mHashMapData));
    }

    @Override
    protected SimiController onCreateController() {
        return Manager.getInstance().createController(new CartController());
    }
}
