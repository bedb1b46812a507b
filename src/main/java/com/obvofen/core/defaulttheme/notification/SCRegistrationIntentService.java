/*
 * A background service that fetches this device's push token for the store's sender id, keeps it
 * in DataLocal, and sends it to the devices endpoint together with the platform and the stored
 * latitude and longitude.
 */
package com.obvofen.core.defaulttheme.notification;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;
import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this device with the store: its push token and, when known, where it is.
 */
public class SCRegistrationIntentService extends IntentService {

    public SCRegistrationIntentService() {
        super("SCRegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService's worker thread, so the token fetch can block without stalling
        // the UI.
        String token = InstanceID.getInstance(this).getToken(StoreViewBaseEntity.getInstance().getSender(), "GCM");
        // The token is stored locally before the request is made, so it is available even if the
        // upload does not go through.
        DataLocal.magentoDeviceToken = token;
        SimiModel model = new SimiModel();
        model.setTypeMethod(1);
        model.setUrlAction("simiconnector/rest/v2/devices");
        try {
            JSONObject device = new JSONObject();
            device.put("device_token", token);
            device.put("platform", "android");
            // The coordinates are whatever DataLocal holds at this moment. The device is
            // registered even when no location has been set.
            device.put("latitude", DataLocal.latitude);
            device.put("longitude", DataLocal.longtitude);
            model.setJSONBOdy(device);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        model.request();
    }
}
