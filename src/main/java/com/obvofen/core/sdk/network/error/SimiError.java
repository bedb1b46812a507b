package com.obvofen.core.sdk.network.error;

import org.json.JSONObject;

/**
 * An error the server or the connection reported: a code and a message.
 */
public class SimiError {

    protected int mCode;
    protected String mMessage;

    public SimiError() {
    }

    public SimiError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    /**
     * Reads one entry of a reply's "errors" array.
     */
    public void parse(JSONObject json) {
        mCode = json.optInt("code");
        mMessage = json.optString("message", null);
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
