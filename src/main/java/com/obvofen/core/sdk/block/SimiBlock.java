/*
 * Base view of a page, which its controller drives through the SimiDelegate methods. The
 * constructor takes its context and inflater from the current activity. createBlock then calls
 * initLayout, which subclasses use to set mView, sends the layout event and finally calls
 * initView. When the controller passes data to updateView, the collection is stored and drawView,
 * which subclasses override, is called. Subclasses can wrap their drawing with the before and
 * after events.
 */
package com.obvofen.core.sdk.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.delegate.SimiDelegate;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.loading.SimiLoading;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;

import java.util.HashMap;

/**
 * The view of a page and the delegate its controller draws through. Events carry the class name:
 * "after.init.layout" once the layout is inflated (its view under KeyData.SIMI_BLOCK.VIEW),
 * "before.draw.view" and "after.draw.view" around drawing a collection (under
 * KeyData.SIMI_BLOCK.COLLECTION, which listeners may replace).
 */
public class SimiBlock implements SimiDelegate {

    protected View mView;
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected HashMap<String, Object> mData;
    protected SimiController mController;
    protected SimiCollection mCollection;

    public SimiBlock(HashMap<String, Object> data) {
        mData = data;
        // The block must be created once the activity it will draw into is current.
        mContext = Manager.getInstance().getCurrentActivity();
        mInflater = LayoutInflater.from(mContext);
    }

    public void createBlock() {
        // Listeners of the event get whatever mView holds after initLayout, which is null if a
        // subclass never set it.
        initLayout();
        HashMap<String, Object> hmData = new HashMap<>();
        hmData.put(KeyData.SIMI_BLOCK.VIEW, mView);
        SimiEvent.dispatchEvent(getClass().getName() + "after.init.layout", hmData);
        // Subclasses fill their views in initView, which runs only after the layout event has been
        // sent.
        initView();
    }

    protected void initLayout() {
    }

    public void initView() {
    }

    public void setListener() {
    }

    public View getView() {
        return mView;
    }

    public void setController(SimiController controller) {
        mController = controller;
    }

    @Override
    public void showLoading() {
        SimiLoading.getInstance().show();
    }

    @Override
    public void dismissLoading() {
        SimiLoading.getInstance().dismiss();
    }

    @Override
    public void showDialogLoading() {
        // The dialog variants call the same SimiLoading methods as showLoading and dismissLoading.
        SimiLoading.getInstance().show();
    }

    @Override
    public void dismissDialogLoading() {
        SimiLoading.getInstance().dismiss();
    }

    @Override
    public void updateView(SimiCollection collection) {
        // The collection is kept before drawing, so later code can reach the last data drawn.
        mCollection = collection;
        drawView(collection);
    }

    public void drawView(SimiCollection collection) {
    }

    @Override
    public void showErrorRequest(SimiError error) {
        // A null error shows nothing; otherwise its message appears as a toast.
        if (error != null) {
            SimiNotify.getInstance().showToast(error.getMessage());
        }
    }

    protected SimiCollection dispatchEventBeforeDrawView(SimiCollection collection) {
        // A fresh map carries only the collection to listeners.
        return dispatchEventBeforeDrawView(collection, new HashMap<String, Object>());
    }

    /**
     * Listeners get data's entries with the collection, and may put another collection, or null
     * for none, in its place.
     */
    protected SimiCollection dispatchEventBeforeDrawView(SimiCollection collection, HashMap<String, Object> data) {
        data.put(KeyData.SIMI_BLOCK.COLLECTION, collection);
        SimiEvent.dispatchEvent(getClass().getName() + "before.draw.view", data);
        // This returns whatever listeners left under the key. If none changed it, the same
        // collection comes back.
        return (SimiCollection) data.get(KeyData.SIMI_BLOCK.COLLECTION);
    }

    protected void dispatchEventAfterDrawView(SimiCollection collection) {
        dispatchEventAfterDrawView(collection, new HashMap<String, Object>());
    }

    protected void dispatchEventAfterDrawView(SimiCollection collection, HashMap<String, Object> data) {
        // The entry is written into the caller's map, so that map is changed too.
        data.put(KeyData.SIMI_BLOCK.COLLECTION, collection);
        SimiEvent.dispatchEvent(getClass().getName() + "after.draw.view", data);
    }
}
