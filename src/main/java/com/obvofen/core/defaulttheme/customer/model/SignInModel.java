package com.obvofen.core.defaulttheme.customer.model;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.defaulttheme.customer.entity.ProfileEntity;

import org.json.JSONObject;

/**
 * Signs a customer in with the "email" and "password" of its body. The customer of the reply is
 * kept under "customer" as a ProfileEntity.
 */
public class SignInModel extends SimiModel {

    @Override
    protected void setTypeMethod() {
        // POST
        mTypeMethod = 1;
    }

    @Override
    protected void setUrlAction() {
        setUrlAction("simiconnector/rest/v2/customers/login");
    }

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
