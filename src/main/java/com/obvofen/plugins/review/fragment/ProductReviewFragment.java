/*
 * Hosts the product review list. Each time the view is created, a new ProductReviewBlock is built
 * from the fragment data, while the ProductReviewController is kept across view recreations. The
 * first creation starts the controller, which requests the reviews; later ones only attach the new
 * block and redraw from the reviews already loaded.
 */
package com.obvofen.plugins.review.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.plugins.review.block.ProductReviewBlock;
import com.obvofen.plugins.review.controller.ProductReviewController;

public class ProductReviewFragment extends SimiFragment {

    public static ProductReviewFragment newInstance(SimiData data) {
        ProductReviewFragment fragment = new ProductReviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.mBlock = Manager.getInstance().createBlock(new ProductReviewBlock(
                this.mHashMapData));
        this.mBlock.createBlock();
        // A kept controller gets the new block as its delegate and redraws through onResume, with
        // no second request. A new one gets the data before onStart, because onStart reads the
        // product from it.
        if (this.mController == null) {
            this.mController = Manager.getInstance().createController(
                    new ProductReviewController());
            this.mController.setDelegate(this.mBlock);
            this.mController.setData(this.mHashMapData);
            this.mController.onStart();
        } else {
            this.mController.setDelegate(this.mBlock);
            this.mController.onResume();
        }
        // The block gets the controller before setListener is called on it.
        this.mBlock.setController(this.mController);
        this.mBlock.setListener();
        return this.mBlock.getView();
    }
}
