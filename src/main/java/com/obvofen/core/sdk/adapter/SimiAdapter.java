package com.obvofen.core.sdk.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.HashMap;

/**
 * A list adapter that takes its items and settings from a data map; parseData reads them, on
 * creation and each time an entry is added.
 */
public abstract class SimiAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    protected HashMap<String, Object> hmData;

    public SimiAdapter(HashMap<String, Object> data) {
        hmData = data != null ? data : new HashMap<String, Object>();
        parseData();
    }

    protected void parseData() {
    }

    public void addData(String key, Object value) {
        hmData.put(key, value);
        parseData();
    }

    public HashMap<String, Object> getData() {
        return hmData;
    }
}
