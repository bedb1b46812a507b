package com.obvofen.core.splash.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * One store view (one language) of a store.
 */
public class StoreView extends SimiEntity {

    public String getID() {
        return getData("store_id");
    }

    public String getName() {
        return getData("name");
    }
}
