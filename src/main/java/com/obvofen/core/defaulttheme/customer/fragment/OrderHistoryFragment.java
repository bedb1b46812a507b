/*
 * Builds the list of the customer's orders from a block and a controller passed through Manager.
 * newInstance sets no arguments, so nothing from the opener reaches the page.
 */
package com.obvofen.core.defaulttheme.customer.fragment;

import com.obvofen.core.defaulttheme.customer.block.OrderHistoryBlock;
import com.obvofen.core.defaulttheme.customer.controller.OrderHistoryController;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;

public class OrderHistoryFragment extends SimiFragment {

    public static OrderHistoryFragment newInstance() {
        return new OrderHistoryFragment();
    }

    @Override
    protected SimiBlock onCreateBlock() {
        // The block gets mHashMapData as the base class holds it.
        return Manager.getInstance().createBlock(new OrderHistoryBlock(mHashMapData));
    }

    @Override
    protected SimiController onCreateController() {
        return Manager.getInstance().createController(new OrderHistoryController());
    }
}
