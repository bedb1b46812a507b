/*
 * Builds the home screen view from a ZThemeHomeBlock and keeps one ZThemeHomeController across
 * view recreations.
 */
package com.obvofen.theme.zaratheme.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.theme.zaratheme.block.ZThemeHomeBlock;
import com.obvofen.theme.zaratheme.controller.ZThemeHomeController;

/**
 * Home fragment
 */

public class ZThemeHomeFragment extends SimiFragment {

    public static ZThemeHomeFragment newInstance() {
        return new ZThemeHomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setScreenName("Home Screen");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBlock = Manager.getInstance().createBlock(new ZThemeHomeBlock(mHashMapData));
        mBlock.createBlock();
        // The first view creation makes the controller and calls onStart, which requests home
        // data; a later recreation keeps the controller, points it at the new block and calls
        // onResume, which redraws from data already loaded. The delegate is set before either call
        // because both use it.
        if (mController == null) {
            mController = Manager.getInstance().createController(
                    new ZThemeHomeController());
            mController.setDelegate(mBlock);
            mController.setData(mHashMapData);
            mController.onStart();
        } else {
            mController.setDelegate(mBlock);
            mController.onResume();
        }
        // The block gets the controller only after onStart has built its listeners, then
        // setListener runs.
        mBlock.setController(mController);
        mBlock.setListener();
        return mBlock.getView();
    }
}
