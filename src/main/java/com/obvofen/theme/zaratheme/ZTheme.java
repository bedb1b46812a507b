/*
 * The constructor swaps in this theme's home screen in place of the default one. It registers a
 * broadcast receiver under the default HomeFragment's event name. When that event fires, the
 * receiver puts a new ZThemeHomeFragment into the fragment entity carried in the event data.
 */
package com.obvofen.theme.zaratheme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.event.fragment.SimiEventFragmentEntity;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.theme.zaratheme.fragment.ZThemeHomeFragment;

import java.util.HashMap;

public class ZTheme {

    public ZTheme() {
        // REGISTER YOUR EVENT
        BroadcastReceiver componentReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                //get bundle from intent
                Bundle bundle = intent.getBundleExtra("data");
                //get SimiData from bundle
                SimiData simiData = (SimiData) bundle.getParcelable("entity");
                //get Parameter from simidata
                HashMap<String, Object> data = simiData.getData();
                SimiEventFragmentEntity entity = (SimiEventFragmentEntity) data.get(KeyData.SIMI_FRAGMENT.FRAGMENT);
                //init your fragment
                ZThemeHomeFragment fragment = ZThemeHomeFragment.newInstance();
                // The receiver returns nothing; its only result is this fragment written into the
                // entity taken from the event data.
                entity.setFragment(fragment);
            }
        };
        // REGIST YOUR EVENT TO CORE EVENT
        SimiEvent.registerEvent("com.obvofen.core.defaulttheme.home.fragment.HomeFragment",componentReceiver);
    }
}
