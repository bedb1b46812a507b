/*
 * Builds the customer-related configuration of the store view: the list of allowed countries and
 * the address and account option settings. StoreViewEntity calls parse(JSONObject) with the whole
 * store view JSON. allowed_countries is therefore read at the top level, while address_option and
 * account_option are read from inside customer. Each nested JSON object is attached to its entity
 * with setJSONObject and then parsed with parse(). One instance is shared through getInstance()
 * and dropped by refresh().
 */
package com.obvofen.core.splash.entity;

import com.obvofen.core.defaulttheme.customer.entity.AllowedCountryEntity;
import com.obvofen.core.defaulttheme.customer.entity.ConfigAccountEntity;
import com.obvofen.core.defaulttheme.customer.entity.ConfigAddressEntity;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreViewCustomerEntity extends SimiEntity {

    /**
     * Protected rather than private, so subclasses and classes in this package can read or replace
     * the shared instance.
     */
    protected static StoreViewCustomerEntity instance;
    private ArrayList<AllowedCountryEntity> listAllowedCountry;

    private ConfigAccountEntity configCustomerAccountEntity;
    private ConfigAddressEntity configCustomerAddressEntity;

    private String address_fields_config = "address_fields_config";

    private String allowed_countries_key = "allowed_countries";
    private String customer_key = "customer";
    private String address_config_key = "address_option";
    private String customer_config_key = "account_option";

    public static StoreViewCustomerEntity getInstance() {
        if (instance == null) {
            instance = new StoreViewCustomerEntity();
        }
        return instance;
    }

    public void refresh() {
        instance = null;
    }

    public StoreViewCustomerEntity() {
    }

    public void parse(JSONObject json) {

        // The list is created before the array is read, so if reading the array fails, the list is
        // empty rather than null.
        if (json.has(allowed_countries_key)) {
            try {
                listAllowedCountry = new ArrayList<AllowedCountryEntity>();
                JSONArray countriesArr = json.getJSONArray(allowed_countries_key);
                if (countriesArr != null) {
                    // A bad country element jumps to the catch below and ends the loop. Countries
                    // parsed before it stay in the list, and the ones after it are lost.
                    for (int i = 0; i < countriesArr.length(); i++) {
                        JSONObject countryObj = countriesArr.getJSONObject(i);
                        AllowedCountryEntity allowedCountryEntity = new AllowedCountryEntity();
                        allowedCountryEntity.setJSONObject(countryObj);
                        allowedCountryEntity.parse();
                        listAllowedCountry.add(allowedCountryEntity);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        if (json.has(customer_key)) {
            try {
                JSONObject customerObj = json.getJSONObject(customer_key);
                // Address config is read before account config. A JSONException while reading the
                // address part skips the account part too, which leaves any earlier account entity
                // in place.
                if (customerObj.has(address_config_key)) {
                    JSONObject addressConfigObj = customerObj.getJSONObject(address_config_key);
                    configCustomerAddressEntity = new ConfigAddressEntity();
                    configCustomerAddressEntity.setJSONObject(addressConfigObj);
                    configCustomerAddressEntity.parse();
                }

                if (customerObj.has(customer_config_key)) {
                    JSONObject customerConfigObj = customerObj.getJSONObject(customer_config_key);
                    configCustomerAccountEntity = new ConfigAccountEntity();
                    configCustomerAccountEntity.setJSONObject(customerConfigObj);
                    configCustomerAccountEntity.parse();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null until parse sees allowed_countries. Returns the field itself, not a copy.
     */
    public ArrayList<AllowedCountryEntity> getListAllowedCountry() {
        return listAllowedCountry;
    }

    public void setListAllowedCountry(ArrayList<AllowedCountryEntity> listAllowedCountry) {
        this.listAllowedCountry = listAllowedCountry;
    }

    public ConfigAccountEntity getConfigCustomerAccountEntity() {
        return configCustomerAccountEntity;
    }

    public void setConfigCustomerAccountEntity(ConfigAccountEntity configCustomerAccountEntity) {
        this.configCustomerAccountEntity = configCustomerAccountEntity;
    }

    public ConfigAddressEntity getConfigCustomerAddressEntity() {
        return configCustomerAddressEntity;
    }

    public void setConfigCustomerAddressEntity(ConfigAddressEntity configCustomerAddressEntity) {
        this.configCustomerAddressEntity = configCustomerAddressEntity;
    }
}
