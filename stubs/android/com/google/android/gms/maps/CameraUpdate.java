/*
 * Stand-in for the map library's camera move (see SupportMapFragment): the plain view standing
 * for the map does not move, so the move holds nothing.
 */
package com.google.android.gms.maps;

public final class CameraUpdate {

    CameraUpdate() {
    }
}
