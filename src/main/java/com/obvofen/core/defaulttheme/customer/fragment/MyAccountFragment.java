/*
 * Builds the account page from a block and a controller passed through Manager. It takes no
 * arguments, and its constructor sets the screen name, so each instance carries it however it is
 * made.
 */
package com.obvofen.core.defaulttheme.customer.fragment;

import com.obvofen.core.defaulttheme.customer.block.MyAccountBlock;
import com.obvofen.core.defaulttheme.customer.controller.MyAccountController;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;

/**
 * The account page, a page of the bottom bar ("Account Screen").
 */
public class MyAccountFragment extends SimiFragment {

    public static MyAccountFragment newInstance() {
        return new MyAccountFragment();
    }

    /**
     * This is set in the constructor rather than in newInstance, so an instance the platform
     * remakes with the no-argument constructor keeps the same name.
     */
    public MyAccountFragment() {
        setScreenName("Account Screen");
    }

    @Override
    protected SimiBlock onCreateBlock() {
        return Manager.getInstance().createBlock(new MyAccountBlock(mHashMapData));
    }

    @Override
    protected SimiController onCreateController() {
        return Manager.getInstance().createController(new MyAccountController());
    }
}
