package com.obvofen.core.defaulttheme.customer.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * A state of a country ("state_id", "state_code", "state_name").
 */
public class StateEntity extends SimiEntity {

    public String getCode() {
        return getData("state_code");
    }

    public String getName() {
        return getData("state_name");
    }
}
