/*
 * Stand-in for the map library's marker description (see SupportMapFragment).
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng mPosition;
    private BitmapDescriptor mIcon;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
