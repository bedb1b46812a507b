package com.obvofen.core.defaulttheme.customer.fragment;

import android.os.Bundle;

import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;

public class ListOfChoiceFragment extends SimiFragment {

    public static ListOfChoiceFragment newInstance(SimiData data) {
        ListOfChoiceFragment fragment = new ListOfChoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }
}
