/*
 * Parses a bundle product's items from the JSON into ValueBundleOptionEntity objects, applies any
 * selection ids chosen beforehand to each item, sorts the items by position, and reads the two tax
 * display flags. After parsing, isSelectedAllBundleOption tells whether every item is complete,
 * and the two checkout getters build the order payload from each item's own checked state. parse
 * must run before the other methods, because mValues is created there.
 */
package com.obvofen.core.defaulttheme.catalog.product.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bundle items of a product: one ValueBundleOptionEntity per item under "options", keyed by
 * its id, the selections chosen beforehand under "selected", and how prices include tax.
 */
public class BundleOptionEntity extends SimiEntity {

    /**
     * JSON keys that parse reads, not values.
     */
    private String options = "options";
    private String selected = "selected";
    private String showIncludeTax = "showIncludeTax";
    private String showBothPrices = "showBothPrices";

    /**
     * Null until parse runs; setValue replaces the whole list.
     */
    private ArrayList<ValueBundleOptionEntity> mValues;
    private boolean isShowIncl;
    private boolean isShowBoth;

    /**
     * Items are sorted by position.
     */
    @Override
    public void parse() {
        // A new list on each parse, so parsing again does not duplicate items.
        mValues = new ArrayList<>();
        JSONObject jsOptions = getJSONObjectWithKey(mJSON, options);
        // jsSelected is passed on even when it is null; an item gets selections only when a
        // non-null array is found under its key.
        JSONObject jsSelected = getJSONObjectWithKey(mJSON, selected);
        if (jsOptions != null) {
            Iterator<String> keys = jsOptions.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Entries under "options" that are not JSON objects are skipped.
                JSONObject jsOption = jsOptions.optJSONObject(key);
                if (jsOption == null) {
                    continue;
                }
                ValueBundleOptionEntity value = new ValueBundleOptionEntity();
                value.parse(jsOption);
                // The map key is set after the item's own parse, so the key wins over any id that
                // parse set.
                value.setId(key);
                // For example, "selected" {"1":["11","12"]} gives item "1" the list ["11","12"];
                // optString turns each entry into text.
                JSONArray jsChosen = getJSONArrayWithKey(jsSelected, key);
                if (jsChosen != null) {
                    ArrayList<String> chosen = new ArrayList<>();
                    for (int i = 0; i < jsChosen.length(); i++) {
                        chosen.add(jsChosen.optString(i));
                    }
                    value.setSelected(chosen);
                }
                mValues.add(value);
            }
        }
        // Ascending by position, so positions 3, 1, 2 come out as 1, 2, 3; the sort is stable, so
        // items with equal positions keep the order the keys came in.
        Collections.sort(mValues, new Comparator<ValueBundleOptionEntity>() {
            @Override
            public int compare(ValueBundleOptionEntity first, ValueBundleOptionEntity second) {
                return first.getPosition() - second.getPosition();
            }
        });

        isShowIncl = Utils.TRUE(getData(showIncludeTax));
        isShowBoth = Utils.TRUE(getData(showBothPrices));
    }

    /**
     * True when every item reports complete, and also when there are no items.
     */
    public boolean isSelectedAllBundleOption() {
        for (ValueBundleOptionEntity value : mValues) {
            if (!value.isSelectCompleteOption()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The checked selection ids of each item that has some, keyed by item id, e.g. {"1":["11"]}.
     */
    public JSONObject getBundleOptionForCheckout() throws JSONException {
        // Items with no checked selection are left out, so the result is an empty object when
        // nothing is checked.
        JSONObject json = new JSONObject();
        for (ValueBundleOptionEntity value : mValues) {
            JSONArray array = value.getBundleOptionForCheckout();
            if (array.length() > 0) {
                json.put(value.getId(), array);
            }
        }
        return json;
    }

    /**
     * The quantity of each item that has a checked selection, keyed by item id, e.g. {"1":"2"}.
     */
    public JSONObject getBundleOptionQtyForCheckout() throws JSONException {
        JSONObject json = new JSONObject();
        for (ValueBundleOptionEntity value : mValues) {
            String qty = value.getBundleOptionQtyForCheckout();
            // A null quantity leaves the item out of the result.
            if (qty != null) {
                json.put(value.getId(), qty);
            }
        }
        return json;
    }

    /**
     * The list itself, not a copy, so changes to it change this entity.
     */
    public ArrayList<ValueBundleOptionEntity> getValue() {
        return mValues;
    }

    public void setValue(ArrayList<ValueBundleOptionEntity> values) {
        mValues = values;
    }

    public boolean isShowIncl() {
        return isShowIncl;
    }

    public boolean isShowBoth() {
        return isShowBoth;
    }
}
