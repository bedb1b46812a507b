/*
 * Holds a response's raw text and a cached JSONObject parsed from it. parse decides success by the
 * absence of an "errors" key, turning the first error entry into a SimiError. Status and message
 * are plain fields set from outside; parse here does not fill them.
 */
package com.obvofen.core.base.network.response;

import com.obvofen.core.sdk.network.error.SimiError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoreResponse {

    protected String mData;
    protected JSONObject mJSON;
    protected SimiError mError;

    protected String mStatus;
    protected String mMessage;

    public SimiError getError() {
        return mError;
    }

    /**
     * Does not clear mJSON, so an already cached object keeps being returned by getDataJSON and
     * parse().
     */
    public void setData(String mData) {
        this.mData = mData;
    }

    public void setDataJSON(JSONObject json) {
        this.mJSON = json;
    }

    public JSONObject getDataJSON() {
        // Parses lazily and caches the result. Unparseable text only prints a stack trace and
        // yields null, so each later call tries again.
        if(mJSON == null) {
            if(this.mData != null) {
                try {
                    mJSON = new JSONObject(this.mData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return mJSON;
    }

    public boolean parse(String data) {
        this.mData = data;
        try {
            // Invalid text returns false before the error check runs, so mError is not touched;
            // the JSON of an earlier parse is dropped.
            mJSON = new JSONObject(mData);
        } catch (JSONException e) {
            mJSON = null;
            return false;
        }
        return parse();
    }

    // Returns false when the response carries an "errors" array; the first entry becomes mError.
    public boolean parse(){
        // A previously set or cached mJSON wins over mData, even if mData has changed since.
        if(mJSON == null) {
            if(mData != null) {
                try {
                    mJSON = new JSONObject(mData);
                } catch (Exception e) {
                    return false;
                }
            }
        }
        boolean check = false;
        if (mJSON != null && mJSON.has("errors")) {
            try {
                JSONArray errArray = mJSON.getJSONArray("errors");
                // An "errors" key holding an empty array still returns false, with mError left
                // unchanged.
                if (errArray != null && errArray.length() > 0) {
                    JSONObject jsonError = errArray.getJSONObject(0);
                    mError = new SimiError();
                    mError.parse(jsonError);
                }
            } catch (JSONException e) {
                // a malformed error entry leaves mError unset
            }
        } else {
            // Success only when mJSON exists and has no "errors" key. Null data with no JSON gives
            // false.
            check = true;
        }
        return check;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }


    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMess) {
        this.mMessage = mMess;
    }
}
