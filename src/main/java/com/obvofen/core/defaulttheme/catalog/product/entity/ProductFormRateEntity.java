/*
 * Turns one rate entry of the product JSON into a code, a key and a list of option values. parse
 * reads rate_code and then walks the rate_options array, so the getters give useful values only
 * after parse has run.
 */
package com.obvofen.core.defaulttheme.catalog.product.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductFormRateEntity extends SimiEntity {

    private String rateCode;
    /**
     * These strings are the JSON key names parse looks up. The parsed values live in rateCode,
     * rateKey and rateValues.
     */
    private String rate_code = "rate_code";
    private String rate_options = "rate_options";
    private String key = "key";
    private String value = "value";
    private String rateKey;
    private ArrayList<String> rateValues;

    @Override
    public void parse() {
        rateCode = getData(rate_code);
        try {
            if (mJSON.has(rate_options)) {
                JSONArray rateOptionsArr = mJSON.getJSONArray(rate_options);
                // A fresh list is made only when rate_options exists. Otherwise rateValues keeps
                // its earlier value, which is null before any set.
                rateValues = new ArrayList<>();
                for (int i = 0; i < rateOptionsArr.length(); i++) {
                    JSONObject optionObj = rateOptionsArr.getJSONObject(i);
                    // rateKey is overwritten on every pass, so it ends as the last option's key:
                    // for [{key:a,value:1},{key:b,value:2}] it is b while rateValues is [1, 2].
                    rateKey = getData(optionObj, key);
                    rateValues.add(getData(optionObj, value));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getRateCode() {
        return rateCode;
    }

    public void setRateCode(String rateCode) {
        this.rateCode = rateCode;
    }

    public String getRateKey() {
        return rateKey;
    }

    public void setRateKey(String rateKey) {
        this.rateKey = rateKey;
    }

    public ArrayList<String> getRateValues() {
        return rateValues;
    }

    public void setRateValues(ArrayList<String> rateValues) {
        this.rateValues = rateValues;
    }
}
