/*
 * Hosts the product detail screen by pairing a ProductBlock, which builds the view, with a
 * ProductController that drives it, both created through Manager from the fragment's data map. The
 * controller outlives view recreation on the same fragment instance. The first onCreateView starts
 * it with the data; later calls only rebind it to the new block and resume it.
 */
package com.obvofen.core.defaulttheme.catalog.product.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.defaulttheme.catalog.product.block.ProductBlock;
import com.obvofen.core.defaulttheme.catalog.product.controller.ProductController;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;

public class ProductFragment extends SimiFragment {

    public static ProductFragment newInstance(SimiData data) {
        ProductFragment fragment = new ProductFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setScreenName("Product Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The child fragment manager is registered with SimiManager before the block is built.
        SimiManager.getInstance().setChildFragment(getChildFragmentManager());
        mBlock = Manager.getInstance().createBlock(new ProductBlock(mHashMapData));
        mBlock.createBlock();
        // mController is null only on first creation; a kept controller gets the new block as its
        // delegate and is resumed rather than restarted, and its data is not set again.
        if (mController == null) {
            mController = Manager.getInstance().createController(new ProductController());
            mController.setDelegate(mBlock);
            mController.setData(mHashMapData);
            mController.onStart();
        } else {
            mController.setDelegate(mBlock);
            mController.onResume();
        }

        // The block receives its controller only after the controller has been started or resumed,
        // and listeners are attached last, just before the view is returned.
        mBlock.setController(mController);
        mBlock.setListener();
        rootView = mBlock.getView();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        ((ProductBlock) mBlock).destroyViewPager();
        super.onSaveInstanceState(outState);
    }

}
