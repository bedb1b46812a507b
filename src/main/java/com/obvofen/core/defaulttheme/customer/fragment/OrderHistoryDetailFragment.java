package com.obvofen.core.defaulttheme.customer.fragment;

import android.os.Bundle;

import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;

public class OrderHistoryDetailFragment extends SimiFragment {

    public static OrderHistoryDetailFragment newInstance(SimiData data) {
        OrderHistoryDetailFragment fragment = new OrderHistoryDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }
}
