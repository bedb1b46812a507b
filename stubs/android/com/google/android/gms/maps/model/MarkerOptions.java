/*
 * Stand-in for the map library's marker description (see SupportMapFragment): markers are not
 * drawn, so it keeps nothing.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
