package com.obvofen.core.defaulttheme.checkout.fragment;

import android.os.Bundle;

import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;

public class ThankYouFragment extends SimiFragment {

    public static ThankYouFragment newInstance(SimiData data) {
        ThankYouFragment fragment = new ThankYouFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }
}
