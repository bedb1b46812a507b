/*
 * Reads the signed-in customer's fields from the entity's data and joins the two name parts into
 * one display name.
 */
package com.obvofen.core.defaulttheme.customer.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * The signed-in customer.
 */
public class ProfileEntity extends SimiEntity {

    public String getID() {
        return getData("entity_id");
    }

    public String getGroupID() {
        return getData("group_id");
    }

    public String getFirstName() {
        return getData("firstname");
    }

    public String getLastName() {
        return getData("lastname");
    }

    public String getEmail() {
        return getData("email");
    }

    /**
     * First and last name, the empty ones left out.
     */
    public String getName() {
        // Example: first "X" and last "Y" give "X Y". First "X" alone gives "X". Last "Y" alone
        // gives "Y" with no leading space. Neither gives an empty string.
        StringBuilder name = new StringBuilder();
        if (Utils.validateString(getFirstName())) {
            name.append(getFirstName());
        }
        if (Utils.validateString(getLastName())) {
            name.append(name.length() > 0 ? " " : "").append(getLastName());
        }
        return name.toString();
    }
}
