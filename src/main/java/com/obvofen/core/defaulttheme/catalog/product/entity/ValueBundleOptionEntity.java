/*
 * Holds one bundle option read from the entity's JSON: its title, multi-select flag, position,
 * required flag and the selections offered under it. parse() builds the selection list, so it has
 * to run before the checkout and validation methods, which read that list. setSelected() marks
 * selections as checked from a list of ids. The two checkout getters then turn the checked
 * selections into the ids and the quantity sent at checkout.
 */
package com.obvofen.core.defaulttheme.catalog.product.entity;

import com.obvofen.core.common.Utils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValueBundleOptionEntity extends SimiOptionEntity {

    /**
     * parse() only ever sets this to true, so a later parse never clears it; only setmulti() can.
     */
    private boolean isMulti;
    private int mPosition;
    private ArrayList<SelectionValueBundleOptionEntity> mSelections;
    /**
     * The five strings below are JSON key names that parse() looks up, not option data.
     */
    private String title = "title";
    private String is_Multi = "isMulti";
    private String is_Required = "isRequired";
    private String selections = "selections";
    private String position = "position";

    @Override
    public void parse() {
        if (hasKey(title)) {
            String vTitle = getData(title);
            setTitle(vTitle);
        }

        if (hasKey(is_Multi)) {
            String vIsMulti = getData(is_Multi);
            if (Utils.TRUE(vIsMulti)) {
                isMulti = true;
            }
        }

        if (hasKey(position)) {
            String vPosition = getData(position);
            // A value is parsed only when Utils.validateString accepts it; otherwise mPosition
            // keeps its previous value, which is 0 on a fresh entity.
            if (Utils.validateString(vPosition)) {
                mPosition = Utils.parseInt(vPosition);
            }
        }

        if (hasKey(is_Required)) {
            String vIsRequired = getData(is_Required);
            if (Utils.TRUE(vIsRequired)) {
                setRequired(true);
            }
        }

        if (hasKey(selections)) {
            // Selections arrive as a JSON object, not an array: each key is a selection id and its
            // value is that selection's JSON, so {"12":{...},"15":{...}} yields two entities with
            // ids 12 and 15.
            JSONObject jsSelections = getJSONObjectWithKey(mJSON, selections);
            if (jsSelections != null) {
                // A fresh list replaces any earlier one, so parsing twice does not append
                // duplicates.
                mSelections = new ArrayList<SelectionValueBundleOptionEntity>();
                Iterator<String> keys = jsSelections.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject jsSelection = getJSONObjectWithKey(jsSelections, key);

                    SelectionValueBundleOptionEntity selectionEntity = new SelectionValueBundleOptionEntity();
                    selectionEntity.parse(jsSelection);
                    // The id is set after parse(jsSelection), so the map key is the id that stays
                    // on the entity.
                    selectionEntity.setId(key);

                    mSelections.add(selectionEntity);
                }
            }
        }
    }

    /**
     * Collects the ids of every checked selection, in list order; it returns an empty array, never
     * null, when the list is null or empty or when nothing is checked.
     */
    public JSONArray getBundleOptionForCheckout() throws JSONException {
        JSONArray array = new JSONArray();
        if (mSelections != null && mSelections.size() > 0) {
            for (int i = 0; i < mSelections.size(); i++) {
                SelectionValueBundleOptionEntity selection = mSelections.get(i);
                if (selection.isChecked()) {
                    array.put(selection.getId());
                }
            }
        }
        return array;
    }

    /**
     * Only the first checked selection's quantity is returned, as a string; it returns null when
     * the list is null or empty or when nothing is checked.
     */
    public String getBundleOptionQtyForCheckout() throws JSONException {
        if (mSelections != null && mSelections.size() > 0) {
            for (int i = 0; i < mSelections.size(); i++) {
                SelectionValueBundleOptionEntity selection = mSelections.get(i);
                if (selection.isChecked()) {
                    int qty = selection.getQty();
                    return String.valueOf(qty);
                }
            }
        }
        return null;
    }

    @Override
    public boolean isSelectCompleteOption() {

        if (!isRequired()) {
            return true;
        }

        if (mSelections == null) {
            return true;
        }

        if (mSelections.size() == 0) {
            return true;
        } else {
            int size = mSelections.size();
            for (int i = 0; i < size; i++) {
                if (mSelections.get(i).isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks each selection whose id passes validation and appears in selected; unlisted
     * selections keep their current state, and a null or empty list changes nothing.
     */
    public void setSelected(ArrayList<String> selected) {
        if (selected != null && selected.size() > 0) {
            for (SelectionValueBundleOptionEntity selection : mSelections) {
                String id = selection.getId();
                for (String selectedValue : selected) {
                    if (Utils.validateString(id)) {
                        if (selectedValue.equals(id)) {
                            selection.setChecked(true);
                            break;
                        }
                    }
                }
            }
        }
    }

    public boolean isMulti() {
        return isMulti;
    }

    public void setmulti(boolean multi) {
        this.isMulti = multi;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public ArrayList<SelectionValueBundleOptionEntity> getSelections() {
        return mSelections;
    }

    public void setSelections(ArrayList<SelectionValueBundleOptionEntity> selections) {
        this.mSelections = selections;
    }

}
