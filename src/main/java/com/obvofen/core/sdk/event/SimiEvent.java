package com.obvofen.core.sdk.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvofen.core.sdk.manager.Manager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * In-process events. A dispatch calls every receiver registered under the name at once, on the
 * caller's thread, with an intent whose "data" bundle holds a SimiData under "entity" wrapping
 * the caller's own map, so the caller reads back what the receivers put there.
 */
public class SimiEvent {

    private static final HashMap<String, ArrayList<BroadcastReceiver>> RECEIVERS = new HashMap<>();
    private static final HashMap<String, HashMap<String, Object>> PENDING = new HashMap<>();

    /**
     * An event kept as pending is also handed to each receiver that registers for it later.
     */
    public static void registerEvent(String name, BroadcastReceiver receiver) {
        ArrayList<BroadcastReceiver> receivers = RECEIVERS.get(name);
        if (receivers == null) {
            receivers = new ArrayList<>();
            RECEIVERS.put(name, receivers);
        }
        receivers.add(receiver);
        if (PENDING.containsKey(name)) {
            receiver.onReceive(getContext(), createIntent(name, PENDING.get(name)));
        }
    }

    public static void addEventPending(String name, HashMap<String, Object> data) {
        PENDING.put(name, data);
    }

    public static void dispatchEvent(String name, HashMap<String, Object> data) {
        ArrayList<BroadcastReceiver> receivers = RECEIVERS.get(name);
        if (receivers == null) {
            return;
        }
        Intent intent = createIntent(name, data);
        for (BroadcastReceiver receiver : new ArrayList<>(receivers)) {
            receiver.onReceive(getContext(), intent);
        }
    }

    private static Intent createIntent(String name, HashMap<String, Object> data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", new SimiData(data));
        Intent intent = new Intent(name);
        intent.putExtra("data", bundle);
        return intent;
    }

    private static Context getContext() {
        return Manager.getInstance().getCurrentActivity();
    }
}
