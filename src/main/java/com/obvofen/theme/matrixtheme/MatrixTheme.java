/*
 * Replaces the core's default home screen with the matrix theme's home by registering a receiver
 * at construction. When the event named after the default HomeFragment class fires, the receiver
 * takes the fragment entity out of the broadcast and sets a new MatrixThemeHomeFragment in it.
 */
package com.obvofen.theme.matrixtheme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.fragment.SimiEventFragmentEntity;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.theme.matrixtheme.fragment.MatrixThemeHomeFragment;

/**
 * Creating this object swaps the core's default home fragment for MatrixThemeHomeFragment.
 */
public class MatrixTheme {

    public MatrixTheme() {
        BroadcastReceiver homeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The intent must carry a "data" bundle holding a SimiData under "entity", whose
                // map holds the fragment entity; if any of these is missing, this code throws.
                Bundle bundle = intent.getBundleExtra("data");
                SimiData simiData = (SimiData) bundle.getParcelable("entity");
                SimiEventFragmentEntity entity = (SimiEventFragmentEntity) simiData.getData()
                        .get(KeyData.SIMI_FRAGMENT.FRAGMENT);
                entity.setFragment(MatrixThemeHomeFragment.newInstance());
            }
        };
        SimiEvent.registerEvent("com.obvofen.core.defaulttheme.home.fragment.HomeFragment", homeReceiver);
    }
}
