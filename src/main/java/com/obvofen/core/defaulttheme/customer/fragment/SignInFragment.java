/*
 * Opens the sign-in page. newInstance stores the caller's SimiData under KEY_DATA in the
 * arguments. The block gets the fragment's mHashMapData and the controller is made with no data;
 * both go through Manager, and the page uses what it returns.
 */
package com.obvofen.core.defaulttheme.customer.fragment;

import android.os.Bundle;

import com.obvofen.core.defaulttheme.customer.block.SignInBlock;
import com.obvofen.core.defaulttheme.customer.controller.SignInController;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;

public class SignInFragment extends SimiFragment {

    /**
     * Unlike the forgot-password page, this page takes data from whoever opens it.
     */
    public static SignInFragment newInstance(SimiData data) {
        SignInFragment fragment = new SignInFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected SimiBlock onCreateBlock() {
        return Manager.getInstance().createBlock(new SignInBlock(mHashMapData));
    }

    @Override
    protected SimiController onCreateController() {
        return Manager.getInstance().createController(new SignInController());
    }
}
