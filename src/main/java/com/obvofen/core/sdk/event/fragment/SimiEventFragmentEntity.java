package com.obvofen.core.sdk.event.fragment;

import com.obvofen.core.sdk.fragment.SimiFragment;

/**
 * Handed to the listeners of a page's event so that one of them can put its own fragment in place
 * of the page's.
 */
public class SimiEventFragmentEntity {

    private SimiFragment mFragment;

    public SimiFragment getFragment() {
        return mFragment;
    }

    public void setFragment(SimiFragment fragment) {
        mFragment = fragment;
    }
}
