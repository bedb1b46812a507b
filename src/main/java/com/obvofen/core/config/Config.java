package com.obvofen.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;

/**
 * Where the app finds its servers: the store's connector (base URL) and the app dashboard. The
 * values ship in res/values/config.xml; the "config" preferences, when they hold a value, take
 * its place, so an install can be pointed at another server.
 */
public class Config {

    private static Config instance;

    private String mBaseUrl;
    private String mBaseCloudUrl;
    private boolean isDashboardV1;
    private boolean isLoaded;

    public static Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    /**
     * The settings are read on first use, so the instance can be made before there is an
     * activity.
     */
    private void load() {
        if (isLoaded) {
            return;
        }
        isLoaded = true;
        Context context = SimiManager.getInstance().getCurrentActivity().getApplicationContext();
        SharedPreferences settings = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        mBaseUrl = settings.getString("base_url", context.getString(R.string.config_base_url));
        mBaseCloudUrl = settings.getString("dashboard_url", context.getString(R.string.config_dashboard_url));
        isDashboardV1 = context.getResources().getBoolean(R.bool.config_dashboard_v1);
        setupURL();
    }

    /**
     * The next getInstance() reads the settings again, so a base URL set from a store view is
     * dropped.
     */
    public void refresh() {
        instance = null;
    }

    /**
     * Both URLs end with "/" so that request paths can be appended to them.
     */
    public void setupURL() {
        load();
        mBaseUrl = withSlash(mBaseUrl);
        mBaseCloudUrl = withSlash(mBaseCloudUrl);
    }

    private String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    public String getBaseUrl() {
        load();
        return mBaseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        load();
        mBaseUrl = baseUrl;
    }

    public String getBaseCloudUrl() {
        load();
        return mBaseCloudUrl;
    }

    public boolean isObvoFenDashboardV1() {
        load();
        return isDashboardV1;
    }
}
