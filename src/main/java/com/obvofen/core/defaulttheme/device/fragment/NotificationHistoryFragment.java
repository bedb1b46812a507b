package com.obvofen.core.defaulttheme.device.fragment;

import com.obvofen.core.sdk.fragment.SimiFragment;

public class NotificationHistoryFragment extends SimiFragment {

    public static NotificationHistoryFragment newInstance() {
        return new NotificationHistoryFragment();
    }
}
