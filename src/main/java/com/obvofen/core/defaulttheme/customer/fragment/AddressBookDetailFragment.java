/*
 * Opens the add-or-edit address page. newInstance stores the caller's SimiData as the fragment's
 * arguments; the block is made from the fragment's mHashMapData and the controller with no data.
 * onCreateView first points SimiManager at this fragment's child fragment manager, then lets the
 * base class build the view.
 */
package com.obvofen.core.defaulttheme.customer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvofen.core.base.manager.SimiManager;

import com.obvofen.core.defaulttheme.customer.block.AddressBookDetailBlock;
import com.obvofen.core.defaulttheme.customer.controller.AddressBookDetailController;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;

public class AddressBookDetailFragment extends SimiFragment {

    public static AddressBookDetailFragment newInstance(SimiData data) {
        AddressBookDetailFragment fragment = new AddressBookDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragments placed in the page (the address auto-fill's map) go in its own child fragments.
        SimiManager.getInstance().setChildFragment(getChildFragmentManager());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected SimiBlock onCreateBlock() {
        // Block and controller both pass through Manager, and the page uses whatever Manager
        // returns.
        return Manager.getInstance().createBlock(new AddressBookDetailBlock(mHashMapData));
    }

    @Override
    protected SimiController onCreateController() {
        return Manager.getInstance().createController(new AddressBookDetailController());
    }
}
