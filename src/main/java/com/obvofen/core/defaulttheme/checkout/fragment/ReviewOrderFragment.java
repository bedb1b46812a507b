package com.obvofen.core.defaulttheme.checkout.fragment;

import android.os.Bundle;

import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;

public class ReviewOrderFragment extends SimiFragment {

    public static ReviewOrderFragment newInstance(SimiData data) {
        ReviewOrderFragment fragment = new ReviewOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }
}
