/*
 * Registers a receiver for the core product fragment's event when an instance is created. When the
 * event fires, the receiver reads the event's SimiData from the intent's "data" bundle under
 * "entity". It copies the map, takes the fragment holder out of the copy, and puts a
 * CherryFragment built from the remaining entries into the holder.
 */
package com.obvofen.theme.cherrytheme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.fragment.SimiEventFragmentEntity;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.theme.cherrytheme.fragment.CherryFragment;

import java.util.HashMap;

/**
 * Creating this object swaps the core's product fragment for CherryFragment, with the same page
 * data.
 */
public class CherryTheme {

    public CherryTheme() {
        BroadcastReceiver productReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getBundleExtra("data");
                SimiData simiData = (SimiData) bundle.getParcelable("entity");
                // Copied so that removing the holder does not change the event's own map, and the
                // holder is not passed into CherryFragment's data.
                HashMap<String, Object> data = new HashMap<>(simiData.getData());
                SimiEventFragmentEntity entity = (SimiEventFragmentEntity) data
                        .remove(KeyData.SIMI_FRAGMENT.FRAGMENT);
                entity.setFragment(CherryFragment.newInstance(new SimiData(data)));
            }
        };
        SimiEvent.registerEvent("com.obvofen.core.defaulttheme.catalog.product.fragment.ProductFragment",
                productReceiver);
    }
}
