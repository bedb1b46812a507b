/*
 * Requests the start endpoint and, after super.parseData has filled mJSONResult, copies the url
 * string and a review_address flag from the reply's ppexpressapi object into a fresh collection.
 */
package com.obvofen.plugins.paypalexpress.model;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.collection.SimiCollection;

import org.json.JSONObject;

public class StartExpressModel extends SimiModel {

    @Override
    protected void setUrlAction() {
        this.addDataExtendURL("simiconnector/rest/v2/ppexpressapis/start");
    }

    @Override
    protected void parseData() {
        super.parseData();
        try {
            if (mJSONResult != null && mJSONResult.has("ppexpressapi")) {
                mCollection = new SimiCollection();
                JSONObject json = mJSONResult.getJSONObject("ppexpressapi");
                if (json.has("url")) {
                    String url = json.getString("url");
                    mCollection.addData("url", url);
                }
                if (json.has("review_address")) {
                    String reviewAddress = json.getString("review_address");
                    // The flag is added only when Utils.TRUE accepts the string, so a false value
                    // leaves the key absent rather than stored as false.
                    if (Utils.TRUE(reviewAddress)) {
                        mCollection.addData("review_address", true);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
