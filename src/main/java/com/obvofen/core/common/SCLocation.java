package com.obvofen.core.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads where the device is, from the last location its providers know, and keeps it in
 * DataLocal.latitude and DataLocal.longtitude.
 */
public class SCLocation {

    private final LocationManager mLocationManager;
    private SCLocationCallBack mCallBack;

    public SCLocation(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setCallBack(SCLocationCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Tells the callback whether the lookup failed: no provider knew a location, or the location
     * permission is missing.
     */
    @SuppressLint("MissingPermission")
    public void connect() {
        Location location = null;
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                Location known = mLocationManager.getLastKnownLocation(provider);
                if (known != null && (location == null || known.getTime() > location.getTime())) {
                    location = known;
                }
            }
        } catch (SecurityException e) {
            location = null;
        }
        if (location != null) {
            DataLocal.latitude = String.valueOf(location.getLatitude());
            DataLocal.longtitude = String.valueOf(location.getLongitude());
        }
        if (mCallBack != null) {
            mCallBack.getLocationComplete(location == null);
        }
    }

    /**
     * Nothing stays connected after connect, so there is nothing to release.
     */
    public void disconnect() {
    }
}
