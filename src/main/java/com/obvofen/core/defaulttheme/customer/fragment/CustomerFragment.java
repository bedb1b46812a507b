package com.obvofen.core.defaulttheme.customer.fragment;

import android.os.Bundle;

import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;

public class CustomerFragment extends SimiFragment {

    public static CustomerFragment newInstance(SimiData data) {
        CustomerFragment fragment = new CustomerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }
}
