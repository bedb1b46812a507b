/*
 * Stand-in for the map library's map (see SupportMapFragment). Only what the app calls: markers,
 * camera moves and settings change nothing on the plain view standing for the map; taps go to
 * the click listener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final UiSettings mUiSettings = new UiSettings();
    private OnMapClickListener mClickListener;

    public void addMarker(MarkerOptions options) {
    }

    public void clear() {
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void animateCamera(CameraUpdate update) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mClickListener = listener;
    }

    void click(LatLng latLng) {
        if (mClickListener != null) {
            mClickListener.onMapClick(latLng);
        }
    }
}
