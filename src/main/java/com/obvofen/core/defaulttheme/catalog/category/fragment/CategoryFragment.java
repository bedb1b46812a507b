package com.obvofen.core.defaulttheme.catalog.category.fragment;

import android.os.Bundle;

import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;

public class CategoryFragment extends SimiFragment {

    public static CategoryFragment newInstance(SimiData data) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }
}
