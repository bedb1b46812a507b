package com.obvofen.core.defaulttheme.setting.fragment;

import com.obvofen.core.sdk.fragment.SimiFragment;

public class SettingAppFragment extends SimiFragment {

    public static SettingAppFragment newInstance() {
        return new SettingAppFragment();
    }
}
