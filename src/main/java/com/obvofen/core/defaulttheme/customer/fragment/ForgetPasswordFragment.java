/*
 * Builds the forgot-password page from a block and a controller, each passed through Manager.
 * newInstance sets no arguments, so no SimiData from the opener reaches the page.
 */
package com.obvofen.core.defaulttheme.customer.fragment;

import com.obvofen.core.defaulttheme.customer.block.ForgetPasswordBlock;
import com.obvofen.core.defaulttheme.customer.controller.ForgetPasswordController;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;

/**
 * The forgot-password page, opened from the sign-in page.
 */
public class ForgetPasswordFragment extends SimiFragment {

    public static ForgetPasswordFragment newInstance() {
        return new ForgetPasswordFragment();
    }

    @Override
    protected SimiBlock onCreateBlock() {
        return Manager.getInstance().createBlock(new ForgetPasswordBlock(mHashMapData));
    }

    /**
     * The controller, like those of the other customer pages, is made with no data.
     */
    @Override
    protected SimiController onCreateController() {
        return Manager.getInstance().createController(new ForgetPasswordController());
    }
}
