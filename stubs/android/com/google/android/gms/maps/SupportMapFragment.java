/*
 * Stand-in for the map library's support fragment, which no registry serves in a form that fits
 * this app's support libraries (its fragment is built on androidx). Only what the app calls: the
 * fragment shows a plain view standing for a map of the whole world, hands its map to
 * getMapAsync once its view exists, and passes a tap on that view to the map's click listener
 * (longitude left to right from -180 to 180, latitude top to bottom from 90 to -90).
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();
    private final List<OnMapReadyCallback> mPending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xFFCFE3C8);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && v.getWidth() > 0 && v.getHeight() > 0) {
                    double longitude = -180 + 360.0 * event.getX() / v.getWidth();
                    double latitude = 90 - 180.0 * event.getY() / v.getHeight();
                    mMap.click(new LatLng(latitude, longitude));
                }
                return true;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : mPending) {
            ready(callback);
        }
        mPending.clear();
    }

    /**
     * The map reports ready on the main thread, once the fragment's view exists.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) {
            ready(callback);
        } else {
            mPending.add(callback);
        }
    }

    private void ready(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }
}
