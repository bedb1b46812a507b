package com.obvofen.core.defaulttheme.home.fragment;

import com.obvofen.core.sdk.fragment.SimiFragment;

public class HomeFragment extends SimiFragment {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }
}
