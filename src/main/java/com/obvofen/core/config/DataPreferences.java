/*
 * Keeps the chosen store view, the currency and the signed-in customer in the private
 * "data_preferences" file of the current activity. Every static getter and setter opens that file
 * again. Strings that were never saved read back as null. Sign-in state is written and removed as
 * one group of four keys.
 */
package com.obvofen.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvofen.core.base.manager.SimiManager;

/**
 * What the app keeps between launches: the chosen store view and currency, and the signed-in
 * customer.
 */
public class DataPreferences {

    private static final String STORE_VIEW = "store_view";
    private static final String CURRENCY = "currency";
    private static final String SIGN_IN_COMPLETE = "sign_in_complete";
    private static final String CUSTOMER_NAME = "customer_name";
    private static final String CUSTOMER_EMAIL = "customer_email";
    private static final String CUSTOMER_PASSWORD = "customer_password";

    /**
     * Each call asks SimiManager for the current activity and dereferences it at once, so all
     * members of this class must run while SimiManager has a current activity.
     */
    private static SharedPreferences getPreferences() {
        return SimiManager.getInstance().getCurrentActivity()
                .getSharedPreferences("data_preferences", Context.MODE_PRIVATE);
    }

    /**
     * apply() writes to disk in the background, but the new value is in memory at once, so a
     * getStoreView() right after returns it.
     */
    public static void saveStoreView(String id) {
        getPreferences().edit().putString(STORE_VIEW, id).apply();
    }

    /**
     * Returns null until saveStoreView has been called; callers have to handle that first-launch
     * case.
     */
    public static String getStoreView() {
        return getPreferences().getString(STORE_VIEW, null);
    }

    public static void saveCurrency(String code) {
        getPreferences().edit().putString(CURRENCY, code).apply();
    }

    public static String getCurrency() {
        return getPreferences().getString(CURRENCY, null);
    }

    /**
     * Keeps the customer as signed in, with what signs them in again at the next start.
     */
    public static void saveSignIn(String name, String email, String password) {
        // All four keys go into one editor and one apply(), so a reader sees either none of them
        // or all of them.
        getPreferences().edit().putBoolean(SIGN_IN_COMPLETE, true).putString(CUSTOMER_NAME, name)
                .putString(CUSTOMER_EMAIL, email).putString(CUSTOMER_PASSWORD, password).apply();
    }

    /**
     * Removes the same four keys that saveSignIn writes; afterwards isSignInComplete() falls back
     * to false and the customer getters return null.
     */
    public static void clearSignIn() {
        getPreferences().edit().remove(SIGN_IN_COMPLETE).remove(CUSTOMER_NAME)
                .remove(CUSTOMER_EMAIL).remove(CUSTOMER_PASSWORD).apply();
    }

    /**
     * False both before any sign-in and after clearSignIn.
     */
    public static boolean isSignInComplete() {
        return getPreferences().getBoolean(SIGN_IN_COMPLETE, false);
    }

    public static String getCustomerName() {
        return getPreferences().getString(CUSTOMER_NAME, null);
    }

    public static String getCustomerEmail() {
        return getPreferences().getString(CUSTOMER_EMAIL, null);
    }

    public static String getCustomerPassword() {
        return getPreferences().getString(CUSTOMER_PASSWORD, null);
    }
}
