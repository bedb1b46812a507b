package com.obvofen.core.defaulttheme.catalog.categorydetail.fragment;

import android.os.Bundle;

import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;

public class CategoryDetailFragment extends SimiFragment {

    public static CategoryDetailFragment newInstance(SimiData data) {
        CategoryDetailFragment fragment = new CategoryDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }
}
