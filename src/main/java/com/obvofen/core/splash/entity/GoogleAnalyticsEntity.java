package com.obvofen.core.splash.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * The store view's analytics settings, held in one shared instance.
 */
public class GoogleAnalyticsEntity extends SimiEntity {

    private static GoogleAnalyticsEntity instance;

    public static GoogleAnalyticsEntity getInstance() {
        if (instance == null) {
            instance = new GoogleAnalyticsEntity();
        }
        return instance;
    }

    public void refresh() {
        instance = null;
    }
}
