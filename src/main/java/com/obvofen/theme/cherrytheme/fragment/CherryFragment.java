/*
 * Product page fragment of the cherry theme. newInstance stores the given data as a parcelable
 * argument under KEY_DATA. The base fragment's hooks then get a CherryBlock built from
 * mHashMapData and a CherryController from the manager. On creation the screen is named "Product
 * Screen", and the controller is destroyed along with the fragment.
 */
package com.obvofen.theme.cherrytheme.fragment;

import android.os.Bundle;

import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.theme.cherrytheme.block.CherryBlock;
import com.obvofen.theme.cherrytheme.controller.CherryController;

/**
 * Product page of the cherry theme: the product ("id") in one scrolling list of rows.
 */
public class CherryFragment extends SimiFragment {

    public static CherryFragment newInstance(SimiData data) {
        CherryFragment fragment = new CherryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenName("Product Screen");
    }

    @Override
    protected SimiBlock onCreateBlock() {
        return Manager.getInstance().createBlock(new CherryBlock(mHashMapData));
    }

    @Override
    protected SimiController onCreateController() {
        return Manager.getInstance().createController(new CherryController());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against a fragment destroyed before any controller was assigned.
        if (mController != null) {
            mController.onDestroy();
        }
    }
}
