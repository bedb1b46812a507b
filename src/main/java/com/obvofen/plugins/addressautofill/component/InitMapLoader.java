/*
 * Builds the map fragment in a loader, puts it into the address map frame through the shared child
 * fragment manager, and returns it so the component can request the GoogleMap.
 */
package com.obvofen.plugins.addressautofill.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;

import com.google.android.gms.maps.SupportMapFragment;
import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;

public class InitMapLoader extends AsyncTaskLoader<SupportMapFragment> {
    public InitMapLoader(@NonNull Context context) {
        super(context);
    }
    @Nullable
    @Override
    public SupportMapFragment loadInBackground() {
        SupportMapFragment map = new SupportMapFragment();
        // replace removes any fragment already in that frame, so repeated loads leave only one map
        // fragment.
        SimiManager.getInstance().getChilFragmentManager().beginTransaction().replace(R.id.address_frame_map, map).commit();
        return map;
    }
}
