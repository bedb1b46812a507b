package com.obvofen.core.defaulttheme.customer.fragment;

import com.obvofen.core.sdk.fragment.SimiFragment;

public class OrderHistoryFragment extends SimiFragment {

    public static OrderHistoryFragment newInstance() {
        return new OrderHistoryFragment();
    }
}
