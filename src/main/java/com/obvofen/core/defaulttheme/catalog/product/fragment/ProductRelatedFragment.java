/*
 * Shows the related-products list, using a RelatedProductBlock for the view and a
 * RelatedProductController for its logic, both created through Manager from the fragment's data
 * map. A new controller is started once; a controller kept across view recreation is rebound to
 * the fresh block and resumed.
 */
package com.obvofen.core.defaulttheme.catalog.product.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvofen.core.defaulttheme.catalog.product.block.RelatedProductBlock;
import com.obvofen.core.defaulttheme.catalog.product.controller.RelatedProductController;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;

public class ProductRelatedFragment extends SimiFragment {

    public static ProductRelatedFragment newInstance(SimiData data) {
        ProductRelatedFragment fragment = new ProductRelatedFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBlock = Manager.getInstance().createBlock(new RelatedProductBlock(mHashMapData));
        mBlock.createBlock();
        // On a recreated view the data map is not passed again, so the kept controller continues
        // with what it received when it started.
        if (mController == null) {
            mController = Manager.getInstance().createController(new RelatedProductController());
            mController.setDelegate(mBlock);
            mController.setData(mHashMapData);
            mController.onStart();
        } else {
            mController.setDelegate(mBlock);
            mController.onResume();
        }
        mBlock.setController(mController);
        mBlock.setListener();
        rootView = mBlock.getView();
        return rootView;
    }
}
