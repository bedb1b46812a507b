/*
 * Stand-in for the map library's camera move (see SupportMapFragment): a new centre, or a new
 * zoom level.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    /** The new centre, or null when only the zoom changes. */
    public final LatLng target;
    /** The new zoom level, or null when only the centre changes. */
    public final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
