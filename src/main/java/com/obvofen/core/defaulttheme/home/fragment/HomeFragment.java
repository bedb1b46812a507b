/*
 * The home screen fragment. It names its screen for tracking and pairs a HomeBlock, built from the
 * fragment's data map, with a HomeController.
 */
package com.obvofen.core.defaulttheme.home.fragment;

import android.os.Bundle;

import com.obvofen.core.defaulttheme.home.block.HomeBlock;
import com.obvofen.core.defaulttheme.home.controller.HomeController;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;

/**
 * The home page: banners, categories, search and product lists.
 */
public class HomeFragment extends SimiFragment {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenName("Home Screen");
    }

    @Override
    protected SimiBlock onCreateBlock() {
        // The block and the controller both pass through Manager, and the fragment uses whatever
        // instance Manager returns, not necessarily the one created here.
        return Manager.getInstance().createBlock(new HomeBlock(mHashMapData));
    }

    @Override
    protected SimiController onCreateController() {
        return Manager.getInstance().createController(new HomeController());
    }
}
