/*
 * Stand-in for the map library's ready callback (see SupportMapFragment).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
