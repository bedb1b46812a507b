/*
 * Stand-in for the map library's UI settings (see SupportMapFragment): the plain view standing
 * for the map has no buttons, so the settings change nothing.
 */
package com.google.android.gms.maps;

public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
