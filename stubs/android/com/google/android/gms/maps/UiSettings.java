/*
 * Stand-in for the map library's UI settings (see SupportMapFragment): only keeps what is set.
 */
package com.google.android.gms.maps;

public class UiSettings {

    private boolean mMyLocationButtonEnabled = true;
    private boolean mZoomControlsEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }
}
