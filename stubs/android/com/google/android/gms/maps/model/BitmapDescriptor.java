/*
 * Stand-in for the map library's marker image (see SupportMapFragment): markers are not drawn,
 * so it holds nothing.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
