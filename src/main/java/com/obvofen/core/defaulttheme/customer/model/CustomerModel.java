package com.obvofen.core.defaulttheme.customer.model;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.defaulttheme.customer.entity.ProfileEntity;

import org.json.JSONObject;

/**
 * A request on the customer's account; the customer of the reply is kept under "customer" as a
 * ProfileEntity.
 */
public class CustomerModel extends SimiModel {

    @Override
    protected void parseData() {
        super.parseData();
        JSONObject customer = mJSONResult != null ? mJSONResult.optJSONObject("customer") : null;
        if (customer != null) {
            ProfileEntity profile = new ProfileEntity();
            profile.parse(customer);
            mCollection.addData("customer", profile);
        }
    }
}
