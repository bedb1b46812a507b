/*
 * Stand-in for the map library's marker images (see SupportMapFragment).
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
