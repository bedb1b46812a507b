/*
 * Keeps the store view's customer config and its allowed countries in one shared instance, created
 * on the first getInstance. Callers fill it with parseConfigCustomer and parseListCountry, then
 * read the countries back with getListCountry.
 */
package com.obvofen.core.splash.entity;

import com.obvofen.core.defaulttheme.customer.entity.AllowedCountryEntity;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The store view's address settings: its customer config and the countries an address may be in,
 * held in one shared instance.
 */
public class StoreViewAddressEntity extends SimiEntity {

    private static StoreViewAddressEntity instance;
    private ArrayList<AllowedCountryEntity> mListCountry;

    public static StoreViewAddressEntity getInstance() {
        if (instance == null) {
            instance = new StoreViewAddressEntity();
        }
        return instance;
    }

    /**
     * Drops only the shared reference: the next getInstance builds an empty object, while callers
     * still holding this one keep its data.
     */
    public void refresh() {
        instance = null;
    }

    public void parseConfigCustomer(JSONObject json) {
        parse(json);
    }

    public void parseListCountry(JSONArray array) {
        // Each call replaces the whole list. A null array gives an empty list, and getListCountry
        // returns null until this has run once.
        mListCountry = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            AllowedCountryEntity country = new AllowedCountryEntity();
            country.setJSONObject(array.optJSONObject(i));
            country.parse();
            mListCountry.add(country);
        }
    }

    public ArrayList<AllowedCountryEntity> getListCountry() {
        return mListCountry;
    }
}
