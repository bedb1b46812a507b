/*
 * Stand-in for the push service's instance ID client, which no registry serves in a form that
 * fits this app's support libraries. Only what the app calls: it hands this install a token of
 * its own, made once and kept in the app's preferences, as the push service would.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class InstanceID {

    private final SharedPreferences mPreferences;

    private InstanceID(Context context) {
        mPreferences = context.getSharedPreferences("instance_id", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    /**
     * The token that lets the sender reach this install.
     */
    public String getToken(String sender, String scope) {
        String key = sender + "/" + scope;
        String token = mPreferences.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            mPreferences.edit().putString(key, token).apply();
        }
        return token;
    }
}
