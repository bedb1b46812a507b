/*
 * Shows a product's "More" page. onCreateView builds a ProductMoreBlock from the data, creates a
 * ProductMoreController or reuses the one it has, with the block as its delegate, then gives the
 * block the controller and its listeners and returns the block's view.
 */
package com.obvofen.core.defaulttheme.catalog.product.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.defaulttheme.catalog.product.block.ProductMoreBlock;
import com.obvofen.core.defaulttheme.catalog.product.controller.ProductMoreController;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;

/**
 * The "More" page of a product: its details in tabs, with floating buttons that plugins add.
 * ProductMoreBlock builds the view from the "product" in the data.
 */
public class ProductMoreFragment extends SimiFragment {

    public static ProductMoreFragment newInstance(SimiData data) {
        ProductMoreFragment fragment = new ProductMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tabs are pages of this fragment.
        SimiManager.getInstance().setChildFragment(getChildFragmentManager());
        // A new block is built each time the view is created, while the controller lives on and is
        // pointed at the new block.
        mBlock = Manager.getInstance().createBlock(new ProductMoreBlock(mHashMapData));
        mBlock.createBlock();
        if (mController == null) {
            mController = Manager.getInstance().createController(new ProductMoreController());
            mController.setDelegate(mBlock);
            mController.setData(mHashMapData);
            mController.onStart();
        } else {
            mController.setDelegate(mBlock);
            mController.onResume();
        }
        // Runs after the controller exists in both branches, so setListener can reach it.
        mBlock.setController(mController);
        mBlock.setListener();
        rootView = mBlock.getView();
        return rootView;
    }
}
