package com.obvofen.core.sdk.model.collection;

import java.util.HashMap;

/**
 * What a model parsed from a reply, by key.
 */
public class SimiCollection {

    protected HashMap<String, Object> mData = new HashMap<>();

    public void addData(String key, Object value) {
        mData.put(key, value);
    }

    public Object getDataWithKey(String key) {
        return mData.get(key);
    }

    public boolean containsKey(String key) {
        return mData.containsKey(key);
    }
}
