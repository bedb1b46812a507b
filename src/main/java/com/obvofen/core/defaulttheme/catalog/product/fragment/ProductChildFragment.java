/*
 * One page of the product pager, showing one product's images one above the other. onCreateView
 * inflates the layout, then creates a ProductChildController or reuses the one it has, with this
 * page as its delegate. The controller passes the loaded collection to updateView, which builds an
 * ImagePagerAdapter tied to the parent ProductController, found under "delegate" in the data.
 * updateState and updateViewPagerForIndicator pass the pager's calls on to the controller and to
 * the parent. Loading and errors go to the shared SimiLoading and SimiNotify.
 */
package com.obvofen.core.defaulttheme.catalog.product.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvofen.R;
import com.obvofen.core.common.style.VerticalViewPager2;
import com.obvofen.core.defaulttheme.catalog.product.adapter.ImagePagerAdapter;
import com.obvofen.core.defaulttheme.catalog.product.controller.ProductChildController;
import com.obvofen.core.defaulttheme.catalog.product.controller.ProductController;
import com.obvofen.core.defaulttheme.catalog.product.delegate.ProductChildDelegate;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductImageEntity;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.loading.SimiLoading;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.sdk.network.error.SimiError;

import java.util.ArrayList;

/**
 * One page of the product pager: the images of one product, one above the other. The page is its
 * own view; ProductChildController loads the product by the id in its data.
 */
public class ProductChildFragment extends SimiFragment implements ProductChildDelegate {

    /**
     * Null until onCreateView runs; updateView and updateViewPagerForIndicator do nothing while it
     * is null.
     */
    protected VerticalViewPager2 mImagePager;

    /**
     * The data travels in the arguments under "data".
     */
    public static ProductChildFragment newInstance(SimiData data) {
        ProductChildFragment fragment = new ProductChildFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.core_fragment_product_child, container, false);
        mImagePager = (VerticalViewPager2) rootView.findViewById(R.id.pager_image);
        // On first creation the controller is given this page and the data, then started. When the
        // view is created again, the existing controller is only pointed at this instance and
        // resumed, not started again.
        if (mController == null) {
            mController = Manager.getInstance().createController(new ProductChildController());
            ((ProductChildController) mController).setDelegate(this);
            mController.setData(mHashMapData);
            mController.onStart();
        } else {
            ((ProductChildController) mController).setDelegate(this);
            mController.onResume();
        }
        return rootView;
    }

    /**
     * Called by the pager when this page comes on screen.
     */
    public void updateState() {
        // Does nothing if the view was never created, since the controller is made in
        // onCreateView.
        if (mController != null) {
            ((ProductChildController) mController).updateState();
        }
    }

    @Override
    public void onDestroy() {
        // The controller is destroyed with the fragment, not with its view.
        super.onDestroy();
        if (mController != null) {
            mController.onDestroy();
        }
    }

    @Override
    public void updateView(SimiCollection collection) {
        // A collection that arrives before the view exists is ignored.
        if (collection == null || mImagePager == null) {
            return;
        }
        ProductEntity product = (ProductEntity) collection.getDataWithKey("product");
        if (product == null) {
            return;
        }
        ArrayList<ProductImageEntity> images = product.getImages();
        // When there are no images, the pager keeps the adapter it already had, if any.
        if (images != null && images.size() > 0) {
            ImagePagerAdapter adapter = Manager.getInstance().createAdapter(new ImagePagerAdapter(images));
            // The parent controller comes from "delegate" in this page's data and is cast to
            // ProductController.
            adapter.setProductController((ProductController) getValueWithKey("delegate"));
            mImagePager.setAdapter(adapter);
        }
    }

    @Override
    public void updateViewPagerForIndicator() {
        // Nothing happens when there is no parent or the view is not built yet.
        ProductController parent = (ProductController) getValueWithKey("delegate");
        if (parent != null && mImagePager != null) {
            parent.updateViewPagerForIndicator(mImagePager);
        }
    }

    /**
     * Both loading styles use the same SimiLoading, so showLoading and showDialogLoading look the
     * same.
     */
    @Override
    public void showLoading() {
        SimiLoading.getInstance().show();
    }

    @Override
    public void dismissLoading() {
        SimiLoading.getInstance().dismiss();
    }

    @Override
    public void showDialogLoading() {
        SimiLoading.getInstance().show();
    }

    @Override
    public void dismissDialogLoading() {
        SimiLoading.getInstance().dismiss();
    }

    @Override
    public void showErrorRequest(SimiError error) {
        // A null error shows nothing.
        if (error != null) {
            SimiNotify.getInstance().showToast(error.getMessage());
        }
    }
}
