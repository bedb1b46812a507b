/*
 * Reads a customer's address from the entity's data by key: each getter returns the value under
 * its field name. getState folds the three region fields into one StateEntity, so an address's
 * region takes the same shape as a country's states.
 */
package com.obvofen.core.defaulttheme.customer.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A customer's address, as the connector's addresses carry it.
 */
public class AddressEntity extends SimiEntity {

    public String getId() {
        return getData("entity_id");
    }

    public String getPrefix() {
        return getData("prefix");
    }

    public String getFirstName() {
        return getData("firstname");
    }

    public String getLastName() {
        return getData("lastname");
    }

    public String getSuffix() {
        return getData("suffix");
    }

    public String getCompany() {
        return getData("company");
    }

    public String getStreet() {
        return getData("street");
    }

    public String getCity() {
        return getData("city");
    }

    public String getRegion() {
        return getData("region");
    }

    /**
     * The address's state, or null when it names none.
     */
    public StateEntity getState() {
        // This returns null only when validateString rejects both the region name and the region
        // id; a name with no id, or an id with no name, still gives a state.
        if (!Utils.validateString(getRegion()) && !Utils.validateString(getData("region_id"))) {
            return null;
        }
        StateEntity state = new StateEntity();
        try {
            // Example: region "Texas", region_id "57" and region_code "TX" give a state with
            // state_id 57, state_code TX and state_name Texas. If building the object throws, the
            // trace is printed and the empty state is returned.
            state.parse(new JSONObject().put("state_id", getData("region_id"))
                    .put("state_code", getData("region_code")).put("state_name", getRegion()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }

    public String getPostcode() {
        return getData("postcode");
    }

    public String getCountryName() {
        return getData("country_name");
    }

    public String getTelephone() {
        return getData("telephone");
    }
}
