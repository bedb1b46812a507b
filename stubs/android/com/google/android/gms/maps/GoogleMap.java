/*
 * Stand-in for the map library's map (see SupportMapFragment). Only what the app calls: it keeps
 * the markers added since the last clear and every camera move, and passes taps to the click
 * listener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final UiSettings mUiSettings = new UiSettings();
    private final List<MarkerOptions> mMarkers = new ArrayList<>();
    private final List<CameraUpdate> mCameraMoves = new ArrayList<>();
    private OnMapClickListener mClickListener;
    private boolean mMyLocationEnabled;

    public void addMarker(MarkerOptions options) {
        mMarkers.add(options);
    }

    public void clear() {
        mMarkers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        mCameraMoves.add(update);
    }

    public void animateCamera(CameraUpdate update) {
        mCameraMoves.add(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mClickListener = listener;
    }

    /** The markers on the map. */
    public List<MarkerOptions> getMarkers() {
        return mMarkers;
    }

    /** The camera moves, in order. */
    public List<CameraUpdate> getCameraMoves() {
        return mCameraMoves;
    }

    void click(LatLng latLng) {
        if (mClickListener != null) {
            mClickListener.onMapClick(latLng);
        }
    }
}
