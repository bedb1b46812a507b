package com.obvofen.core.sdk.controller;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.sdk.delegate.SimiDelegate;

import java.util.HashMap;

/**
 * Loads a page's data through its model and hands it to the page's delegate. onStart runs once;
 * onResume when the page's view is made again.
 */
public class SimiController {

    protected SimiDelegate mDelegate;
    protected SimiModel mModel;
    protected HashMap<String, Object> mData;

    public void onStart() {
    }

    public void onResume() {
    }

    public void createListener() {
    }

    /**
     * Runs when the page that holds this controller goes away for good.
     */
    public void onDestroy() {
    }

    public void setDelegate(SimiDelegate delegate) {
        mDelegate = delegate;
    }

    public void setData(HashMap<String, Object> data) {
        mData = data;
    }
}
