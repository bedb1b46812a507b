/*
 * Stand-in for the map library's marker image (see SupportMapFragment): the drawable it is made of.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
