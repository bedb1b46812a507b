package com.obvofen.core.defaulttheme.customer.fragment;

import android.os.Bundle;

import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;

public class AddressBookDetailFragment extends SimiFragment {

    public static AddressBookDetailFragment newInstance(SimiData data) {
        AddressBookDetailFragment fragment = new AddressBookDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }
}
