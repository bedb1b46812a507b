/*
 * Requests an address for a location from the server's geocoding endpoint and copies the address
 * fields it knows into a key-value collection.
 */
package com.obvofen.plugins.addressautofill.model;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.sdk.model.collection.SimiCollection;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAddressModel extends SimiModel {

    @Override
    protected void setUrlAction() {
        setUrlAction("simiconnector/rest/v2/addresses/geocoding");
    }

    @Override
    protected void parseData() {
        super.parseData();
        try {
            // A new collection is made here only when the result has an "address" key; otherwise
            // this method creates no collection.
            if (mJSONResult != null && mJSONResult.has("address")) {
                // The collection exists before getJSONObject runs. If "address" is not a JSON
                // object, the exception leaves this collection empty, and it is logged below.
                mCollection = new SimiCollection();
                JSONObject addressObj = mJSONResult.getJSONObject("address");
                if (addressObj != null) {
                    // Each field is copied only when its key is present, so absent fields are
                    // missing from the collection rather than set to empty strings. getString also
                    // turns numeric values into text; for example, a region_id of 12 is stored as
                    // "12".
                    if (addressObj.has("street")) {
                        String street = addressObj.getString("street");
                        mCollection.addData("street", street);
                    }
                    if (addressObj.has("city")) {
                        String city = addressObj.getString("city");
                        mCollection.addData("city", city);
                    }
                    if (addressObj.has("region")) {
                        String region = addressObj.getString("region");
                        mCollection.addData("region", region);
                    }
                    if (addressObj.has("region_id")) {
                        String regionID = addressObj.getString("region_id");
                        mCollection.addData("region_id", regionID);
                    }
                    if (addressObj.has("country_name")) {
                        String country = addressObj.getString("country_name");
                        mCollection.addData("country_name", country);
                    }
                    if (addressObj.has("country_id")) {
                        String countryID = addressObj.getString("country_id");
                        mCollection.addData("country_id", countryID);
                    }
                    if (addressObj.has("postcode")) {
                        String postCode = addressObj.getString("postcode");
                        mCollection.addData("postcode", postCode);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
