package com.obvofen.core.defaulttheme.cms;

import android.os.Bundle;

import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;

public class CmsFragment extends SimiFragment {

    public static CmsFragment newInstance(SimiData data) {
        CmsFragment fragment = new CmsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }
}
