/*
 * Hands the data given to newInstance to the fragment as its arguments, then pairs a
 * CategoryDetailBlock, built on the fragment's mHashMapData, with a CategoryDetailController, both
 * made through the Manager singleton.
 */
package com.obvofen.core.defaulttheme.catalog.categorydetail.fragment;

import android.os.Bundle;

import com.obvofen.core.defaulttheme.catalog.categorydetail.block.CategoryDetailBlock;
import com.obvofen.core.defaulttheme.catalog.categorydetail.controller.CategoryDetailController;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;

/**
 * The product list of a category, a home product list or a search.
 */
public class CategoryDetailFragment extends SimiFragment {

    public static CategoryDetailFragment newInstance(SimiData data) {
        CategoryDetailFragment fragment = new CategoryDetailFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments bundle rather than a field, because Android restores a fragment's
        // arguments when it recreates the fragment.
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected SimiBlock onCreateBlock() {
        return Manager.getInstance().createBlock(new CategoryDetailBlock(mHashMapData));
    }

    @Override
    protected SimiController onCreateController() {
        return Manager.getInstance().createController(new CategoryDetailController());
    }
}
