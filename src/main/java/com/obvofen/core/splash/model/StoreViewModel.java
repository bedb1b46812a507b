/*
 * Requests the store view endpoint with method type 0. It hands the response's "storeview" object
 * to the shared StoreViewEntity instance. A missing "storeview" key makes getJSONObject throw,
 * which is printed and leaves the entity untouched.
 */
package com.obvofen.core.splash.model;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.splash.entity.StoreViewEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreViewModel extends SimiModel {

    @Override
    protected void setUrlAction() {
        addDataExtendURL("simiconnector/rest/v2/storeviews");
    }

    @Override
    protected void setTypeMethod() {
        mTypeMethod = 0;
    }

    @Override
    protected void parseData() {
        if (mJSONResult != null) {
            try {
                JSONObject jsStoreView = mJSONResult.getJSONObject("storeview");
                StoreViewEntity.getInstance().parse(jsStoreView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
