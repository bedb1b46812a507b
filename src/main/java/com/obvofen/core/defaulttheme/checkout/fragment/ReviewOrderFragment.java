/*
 * Builds the review order page with Manager, giving ReviewOrderBlock the page's data map and
 * creating ReviewOrderController. newInstance stores the given SimiData as the fragment's
 * arguments under KEY_DATA. The controller's parseData expects the PLACE_FOR, BILLING_ADDRESS and
 * SHIPPING_ADDRESS entries from the page data.
 */
package com.obvofen.core.defaulttheme.checkout.fragment;

import android.os.Bundle;

import com.obvofen.core.defaulttheme.checkout.block.ReviewOrderBlock;
import com.obvofen.core.defaulttheme.checkout.controller.ReviewOrderController;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;

/**
 * The review order page: ReviewOrderBlock drawn by ReviewOrderController, from the addresses
 * chosen for the order.
 */
public class ReviewOrderFragment extends SimiFragment {

    public static ReviewOrderFragment newInstance(SimiData data) {
        ReviewOrderFragment fragment = new ReviewOrderFragment();
        Bundle bundle = new Bundle();
        // Fragment arguments are kept by Android when the fragment is recreated, so the data
        // survives that.
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected SimiBlock onCreateBlock() {
        return Manager.getInstance().createBlock(new ReviewOrderBlock(mHashMapData));
    }

    @Override
    protected SimiController onCreateController() {
        return Manager.getInstance().createController(new ReviewOrderController());
    }
}
