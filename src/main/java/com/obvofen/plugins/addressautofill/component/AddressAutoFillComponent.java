/*
 * Shows a map on which the user picks a point; each placed marker reports its coordinates through
 * the callback and sends a tracking event. createView inflates the layout and seeds
 * currentLocation from stored coordinates. When no map exists yet, it also starts a loader that
 * builds the map fragment, and onLoadFinished hands that fragment to getMap, which requests the
 * GoogleMap asynchronously. Once the map is ready, the detect button appears, taps move
 * currentLocation and place a marker, and with permission and autoFillOnStart the stored point is
 * marked at once. setCallback must run before any marker is placed, because
 * addMarkerToCurrentLocation calls mCallback without a null check.
 */
package com.obvofen.plugins.addressautofill.component;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.SCPermissions;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.sdk.loading.SimiLoading;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.plugins.addressautofill.callback.AddressAutoFillCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAutoFillComponent extends SimiComponent {
    protected ImageView ivCurrentLocation;
    protected SupportMapFragment map;
    protected GoogleMap mGoogleMap;
    /**
     * The one point shared by the detect button, map taps and marker placement; map taps update it
     * in place rather than replacing it.
     */
    protected Location currentLocation;
    protected TextView tvLabel;
    protected FragmentManager childFragmentManager;
    protected AddressAutoFillCallback mCallback;
    /**
     * isMapReady turns true in onMapReady and is never reset; autoFillOnStart is read only there,
     * so it must be set before the map finishes loading to take effect.
     */
    protected boolean isMapReady, autoFillOnStart;

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.plugins_addressautofill_map, null);
        tvLabel = (TextView) rootView.findViewById(R.id.tv_label);
        tvLabel.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvLabel.setText(SimiTranslator.getInstance().translate("Touch the map until you get your desired address"));
        // Seeds the location from stored coordinates. If either is blank, currentLocation stays
        // null until the first map tap, and the detect button only shows a toast.
        if (Utils.validateString(DataLocal.latitude) && Utils.validateString(DataLocal.longtitude)) {
            currentLocation = new Location("");
            currentLocation.setLatitude(Utils.convertToDouble(DataLocal.latitude));
            currentLocation.setLongitude(Utils.convertToDouble(DataLocal.longtitude));
        }
        ivCurrentLocation = (ImageView) rootView.findViewById(R.id.bt_detect_location);
        // Permission is checked first, so without location access the toast shows even when a
        // point is already known.
        ivCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SCPermissions.getInstance().isAccessLocation()) {
                    if (currentLocation != null) {
                        markCurrentLocation();
                    } else {
                        SimiNotify.getInstance().showToast(SimiTranslator.getInstance().translate("Cannot get your location"));
                    }
                } else {
                    SimiNotify.getInstance().showToast(SimiTranslator.getInstance().translate("Cannot get your location"));
                }
            }
        });
        // The button stays hidden while no map exists and only becomes visible in onMapReady, so
        // markCurrentLocation cannot be reached through it with mGoogleMap still null.
        if (mGoogleMap == null) {
            ivCurrentLocation.setVisibility(View.GONE);
            // The map fragment is created by a loader and attached once loading finishes
            SimiManager.getInstance().getCurrentActivity().getSupportLoaderManager()
                    .initLoader(1263, null, new LoaderManager.LoaderCallbacks<SupportMapFragment>() {
                        @NonNull
                        @Override
                        public Loader<SupportMapFragment> onCreateLoader(int id, @Nullable Bundle args) {
                            return new InitMapLoader(SimiManager.getInstance().getCurrentActivity());
                        }

                        @Override
                        public void onLoadFinished(@NonNull Loader<SupportMapFragment> loader, SupportMapFragment data) {
                            // The fragment must be kept before getMap runs, since getMap calls
                            // getMapAsync on this field.
                            map = data;
                            getMap();
                        }

                        @Override
                        public void onLoaderReset(@NonNull Loader<SupportMapFragment> loader) {

                        }
                    }).forceLoad();
        } else {
            ivCurrentLocation.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Requires map to be set; it is called from onLoadFinished once the loader has returned the
     * fragment.
     */
    public void getMap() {
        map.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Shown before mGoogleMap is assigned, but both happen in this same callback, so
                // nothing can click in between.
                ivCurrentLocation.setVisibility(View.VISIBLE);
                isMapReady = true;
                mGoogleMap = googleMap;
                // The blue-dot layer and the automatic first marker both need location permission;
                // without it, only taps can set a point.
                if (SCPermissions.getInstance().isAccessLocation()) {
                    mGoogleMap.setMyLocationEnabled(true);
                    if (currentLocation != null && autoFillOnStart) {
                        markCurrentLocation();
                    }
                }
                // The built-in locate and zoom buttons are turned off; the layout's own detect
                // button takes the place of the locate button.
                mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
                mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
                mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        // Clearing first keeps at most one marker on the map: each tap removes the
                        // previous marker before adding the new one.
                        mGoogleMap.clear();
                        // Reached when no stored coordinates were available, so the first tap
                        // creates the shared point.
                        if (currentLocation == null) {
                            currentLocation = new Location("");
                        }
                        currentLocation.setLatitude(latLng.latitude);
                        currentLocation.setLongitude(latLng.longitude);
                        addMarkerToCurrentLocation();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("action", "clicked_location_on_map");
                            if (currentLocation != null) {
                                jsonObject.put("latitude", currentLocation.getLatitude());
                                jsonObject.put("longitude", currentLocation.getLongitude());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Same event name as in markCurrentLocation; only the action field tells a
                        // tap from the detect button.
                        SimiManager.getInstance().trackWithMixPanel("address_autofill_action", jsonObject);
                    }
                });
            }
        });
    }

    /**
     * Needs mGoogleMap, currentLocation and mCallback set. The callback fires for every marker,
     * from taps and from markCurrentLocation alike.
     */
    public void addMarkerToCurrentLocation() {
        mGoogleMap.addMarker(new MarkerOptions()
                .position(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_green)));
        mCallback.onChooseLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
    }


    /**
     * Requires mGoogleMap and currentLocation to be non-null; both callers check currentLocation,
     * and the map is set by the time they can run.
     */
    public void markCurrentLocation() {
        mGoogleMap.clear();
        // Placing the marker also fires the callback, so the detect button reports the stored
        // point just as a tap would.
        addMarkerToCurrentLocation();
        CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(currentLocation.getLatitude(),
                currentLocation.getLongitude()));
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);
        // The camera jumps to the point first, then zoomTo(15) animates the zoom around that new
        // center; doing it in the reverse order would animate the zoom on the old view.
        mGoogleMap.moveCamera(center);
        mGoogleMap.animateCamera(zoom);
        // Dismisses the shared loading indicator after the camera moves.
        SimiLoading.getInstance().dismiss();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "clicked_autofill_button");
            jsonObject.put("latitude", currentLocation.getLatitude());
            jsonObject.put("longitude", currentLocation.getLongitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SimiManager.getInstance().trackWithMixPanel("address_autofill_action", jsonObject);
    }

    public void setChildFragmentManager(FragmentManager childFragmentManager) {
        this.childFragmentManager = childFragmentManager;
    }

    /**
     * Needed before the first tap or auto-fill, as both end in a call on this callback.
     */
    public void setCallback(AddressAutoFillCallback callback) {
        mCallback = callback;
    }

    public boolean isMapReady() {
        return isMapReady;
    }

    public void setAutoFillOnStart(boolean autoFillOnStart) {
        this.autoFillOnStart = autoFillOnStart;
    }
}
