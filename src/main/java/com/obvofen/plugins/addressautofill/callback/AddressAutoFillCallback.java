/*
 * Callback through which the map component reports each chosen point's latitude and longitude.
 */
package com.obvofen.plugins.addressautofill.callback;

public interface AddressAutoFillCallback {
    void onChooseLocation(double lat, double lng);
}
