package com.obvofen.core.defaulttheme.customer.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * The signed-in customer.
 */
public class ProfileEntity extends SimiEntity {

    public String getGroupID() {
        return getData("group_id");
    }
}
