package com.obvofen.core.sdk.manager;

import android.support.v7.app.AppCompatActivity;

import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.key.KeyData;

import java.util.HashMap;

/**
 * Creates the replaceable parts of the pages. Each create call dispatches an event named after
 * the part's class with the part under KeyData.SIMI_COMPONENT.COMPONENT ("adapter" for adapters),
 * and returns whatever a listener left there: the part itself when nobody replaced it.
 */
public class Manager {

    private static Manager instance;
    private AppCompatActivity mCurrentActivity;

    public static Manager getInstance() {
        if (instance == null) {
            instance = new Manager();
        }
        return instance;
    }

    public AppCompatActivity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(AppCompatActivity activity) {
        mCurrentActivity = activity;
    }

    public <T> T createBlock(T block) {
        return create(block, null, KeyData.SIMI_COMPONENT.COMPONENT);
    }

    public <T> T createController(T controller) {
        return create(controller, null, KeyData.SIMI_COMPONENT.COMPONENT);
    }

    public <T> T createComponent(T component) {
        return create(component, null, KeyData.SIMI_COMPONENT.COMPONENT);
    }

    /**
     * data's entries, such as KeyData.SIMI_COMPONENT.PATH, go to the listeners as well.
     */
    public <T> T createComponent(T component, HashMap<String, Object> data) {
        return create(component, data, KeyData.SIMI_COMPONENT.COMPONENT);
    }

    public <T> T createAdapter(T adapter) {
        return create(adapter, null, "adapter");
    }

    public <T> T createPrice(T price) {
        return create(price, null, KeyData.SIMI_COMPONENT.COMPONENT);
    }

    public <T> T createPriceComponent(T component) {
        return create(component, null, KeyData.SIMI_COMPONENT.COMPONENT);
    }

    public <T> T createManageOptionView(T view) {
        return create(view, null, KeyData.SIMI_COMPONENT.COMPONENT);
    }

    public <T> T createLeaderOptionView(T view) {
        return create(view, null, KeyData.SIMI_COMPONENT.COMPONENT);
    }

    public <T> T createValueOptionView(T view) {
        return create(view, null, KeyData.SIMI_COMPONENT.COMPONENT);
    }

    @SuppressWarnings("unchecked")
    private <T> T create(T part, HashMap<String, Object> data, String key) {
        HashMap<String, Object> hmData = data != null ? new HashMap<>(data) : new HashMap<String, Object>();
        hmData.put(key, part);
        SimiEvent.dispatchEvent(part.getClass().getName(), hmData);
        return (T) hmData.get(key);
    }
}
