package com.obvofen.core.sdk.model.entity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the entities: keeps the JSON it was parsed from and reads its values as strings. It
 * goes into saved state as the JSON text and is parsed again from it on restore.
 */
public class SimiEntity implements Serializable {

    protected transient JSONObject mJSON;
    private String mJSONText;

    public SimiEntity() {
    }

    public void parse(JSONObject json) {
        setJSONObject(json);
        parse();
    }

    /**
     * Subclasses read their fields from mJSON here.
     */
    public void parse() {
    }

    public void setJSONObject(JSONObject json) {
        mJSON = json;
    }

    public JSONObject getJSONObject() {
        return mJSON;
    }

    public boolean hasKey(String key) {
        return mJSON != null && key != null && mJSON.has(key);
    }

    /**
     * The value under key as a string, or null when it is absent or JSON null.
     */
    public String getData(String key) {
        return getData(mJSON, key);
    }

    /**
     * The value under key in another object, as getData(key) reads it from mJSON.
     */
    protected String getData(JSONObject json, String key) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }

    protected JSONObject getJSONObjectWithKey(JSONObject json, String key) {
        return json != null ? json.optJSONObject(key) : null;
    }

    protected JSONArray getJSONArrayWithKey(JSONObject json, String key) {
        return json != null ? json.optJSONArray(key) : null;
    }

    protected JSONArray getArray(String key) {
        return getJSONArrayWithKey(mJSON, key);
    }

    public void onSavedInstanceState() {
        mJSONText = mJSON != null ? mJSON.toString() : null;
    }

    public void onRestoreInstanceState() {
        if (mJSONText != null) {
            try {
                parse(new JSONObject(mJSONText));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
