package com.obvofen.core.defaulttheme.checkout.fragment;

import com.obvofen.core.sdk.fragment.SimiFragment;

public class CartFragment extends SimiFragment {

    public static CartFragment newInstance() {
        return new CartFragment();
    }
}
