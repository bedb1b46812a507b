/*
 * Parses a product's configurable attributes into AttributeEntity objects, each holding its
 * ValueAttributeConfigOptionEntity values, and parses the tax config. The checked flag on each
 * value is the only selection state: AttributeEntity finds the checked value,
 * isSelectedAllConfigOption needs one per attribute, and getDataForCheckout turns the checked
 * values into attribute-to-value ids. parse must run first, because it creates the attribute list
 * and the tax config.
 */
package com.obvofen.core.defaulttheme.catalog.product.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The configurable options of a product: its attributes, each with the values the customer picks
 * one of, under "attributes" keyed by attribute id, and the tax settings under "taxConfig".
 */
public class ConfigOptionEntity extends SimiEntity {

    /**
     * JSON keys that parse reads, not values.
     */
    private String attributes = "attributes";
    private String options = "options";
    private String taxConfig = "taxConfig";

    private ArrayList<AttributeEntity> mAttributes;
    private TaxConfigOptionEntity mTaxConfig;

    /**
     * One configurable attribute, such as a size. Every attribute must be chosen.
     */
    public static class AttributeEntity extends SimiOptionEntity {

        /**
         * Created with the attribute but filled by the outer parse from the attribute's "options"
         * array, not by AttributeEntity.parse.
         */
        private ArrayList<ValueAttributeConfigOptionEntity> mValues = new ArrayList<>();

        @Override
        public void parse() {
            // The id and title come from the attribute's own "id" and "label", not from the key it
            // is stored under.
            mId = getData("id");
            mTitle = getData("label");
            isRequired = true;
        }

        /**
         * Complete once one of the values is checked.
         */
        @Override
        public boolean isSelectCompleteOption() {
            return getCheckedValue() != null;
        }

        /**
         * Returns the first checked value in list order, so if several are checked the earliest
         * wins; returns null when none is checked.
         */
        public ValueAttributeConfigOptionEntity getCheckedValue() {
            for (ValueAttributeConfigOptionEntity value : mValues) {
                if (value.isChecked()) {
                    return value;
                }
            }
            return null;
        }

        public ArrayList<ValueAttributeConfigOptionEntity> getValues() {
            return mValues;
        }
    }

    @Override
    public void parse() {
        // A new list on each parse, so parsing again does not duplicate attributes.
        mAttributes = new ArrayList<>();
        JSONObject jsAttributes = getJSONObjectWithKey(mJSON, attributes);
        if (jsAttributes != null) {
            Iterator<String> keys = jsAttributes.keys();
            while (keys.hasNext()) {
                // The key itself is not used; entries that are not JSON objects are skipped.
                JSONObject jsAttribute = jsAttributes.optJSONObject(keys.next());
                if (jsAttribute == null) {
                    continue;
                }
                AttributeEntity attribute = new AttributeEntity();
                attribute.parse(jsAttribute);
                JSONArray jsValues = getJSONArrayWithKey(jsAttribute, options);
                if (jsValues != null) {
                    for (int i = 0; i < jsValues.length(); i++) {
                        // A value that cannot be read as an object is logged and skipped, and the
                        // rest of the array still loads.
                        try {
                            ValueAttributeConfigOptionEntity value = new ValueAttributeConfigOptionEntity();
                            value.parse(jsValues.getJSONObject(i));
                            attribute.getValues().add(value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Attributes are kept in the order the keys came in, with no sorting.
                mAttributes.add(attribute);
            }
        }

        // Created even when "taxConfig" yields null, so getTaxConfigEntity does not return null
        // once parse has run.
        mTaxConfig = new TaxConfigOptionEntity();
        mTaxConfig.parse(getJSONObjectWithKey(mJSON, taxConfig));
    }

    /**
     * True when every attribute has a checked value, and also when there are no attributes.
     */
    public boolean isSelectedAllConfigOption() {
        for (AttributeEntity attribute : mAttributes) {
            if (!attribute.isSelectCompleteOption()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The chosen value id of each chosen attribute, keyed by attribute id, e.g. {"501":"12"}.
     */
    public JSONObject getDataForCheckout() {
        // Attributes with no checked value are left out; if put throws, the error is logged and
        // the entries added so far are returned.
        JSONObject json = new JSONObject();
        try {
            for (AttributeEntity attribute : mAttributes) {
                ValueAttributeConfigOptionEntity value = attribute.getCheckedValue();
                if (value != null) {
                    json.put(attribute.getId(), value.getId());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The list itself, not a copy.
     */
    public ArrayList<AttributeEntity> getAttributes() {
        return mAttributes;
    }

    public TaxConfigOptionEntity getTaxConfigEntity() {
        return mTaxConfig;
    }
}
