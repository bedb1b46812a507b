/*
 * Fragment that shows a web page. newInstance stores the SimiData in the arguments, and the
 * fragment pairs a WebviewBlock, built from its data map, with a WebviewController that supplies
 * the block's WebViewClient.
 */
package com.obvofen.core.defaulttheme.notification;

import android.os.Bundle;

import com.obvofen.core.defaulttheme.notification.block.WebviewBlock;
import com.obvofen.core.defaulttheme.notification.controller.WebviewController;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;

/**
 * A web page shown in the app: "url", and for a payment's page "is_payment" true with the
 * payment's WebviewPaymentCallBack under "payment_callback".
 */
public class WebviewFragment extends SimiFragment {

    /**
     * Fragment arguments are kept when the system re-creates the fragment, so the data comes back
     * after a restore.
     */
    public static WebviewFragment newInstance(SimiData data) {
        WebviewFragment fragment = new WebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected SimiBlock onCreateBlock() {
        // WebviewBlock casts its controller to WebviewController, so these two must stay paired.
        WebviewBlock block = new WebviewBlock(mHashMapData);
        return Manager.getInstance().createBlock(block);
    }

    @Override
    protected SimiController onCreateController() {
        WebviewController controller = new WebviewController();
        return Manager.getInstance().createController(controller);
    }
}
