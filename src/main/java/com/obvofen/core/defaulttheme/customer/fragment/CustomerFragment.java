/*
 * Builds the register or edit-profile page. The SimiData from newInstance goes into the arguments,
 * the block gets mHashMapData, and the controller is made with no data, both through Manager.
 */
package com.obvofen.core.defaulttheme.customer.fragment;

import android.os.Bundle;

import com.obvofen.core.defaulttheme.customer.block.CustomerBlock;
import com.obvofen.core.defaulttheme.customer.controller.CustomerController;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;

/**
 * Registers a customer, or edits the signed-in one's profile, as its data's KEY_OPEN_FOR says.
 */
public class CustomerFragment extends SimiFragment {

    public static final String KEY_OPEN_FOR = "open_for";
    /**
     * Callers put one of these values under KEY_OPEN_FOR. They must stay distinct, since they are
     * all that tells registering from editing.
     */
    public static final int OPEN_FOR_REGISTER = 1;
    public static final int OPEN_FOR_EDIT = 2;

    public static CustomerFragment newInstance(SimiData data) {
        CustomerFragment fragment = new CustomerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected SimiBlock onCreateBlock() {
        return Manager.getInstance().createBlock(new CustomerBlock(mHashMapData));
    }

    @Override
    protected SimiController onCreateController() {
        return Manager.getInstance().createController(new CustomerController());
    }
}
