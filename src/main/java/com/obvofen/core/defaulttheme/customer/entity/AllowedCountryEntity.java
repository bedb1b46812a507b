/*
 * Holds a country an address may use and, once parsed, its states as StateEntity objects in the
 * order of the states array.
 */
package com.obvofen.core.defaulttheme.customer.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * A country an address may be in ("country" code, "country_name"), with its states.
 */
public class AllowedCountryEntity extends SimiEntity {

    private ArrayList<StateEntity> mListState;

    @Override
    public void parse() {
        // The list is made anew on each parse, so after parse it is empty rather than null when
        // states is missing.
        mListState = new ArrayList<>();
        JSONArray states = getJSONArrayWithKey(mJSON, "states");
        for (int i = 0; states != null && i < states.length(); i++) {
            StateEntity state = new StateEntity();
            state.parse(states.optJSONObject(i));
            mListState.add(state);
        }
    }

    public String getCode() {
        return getData("country");
    }

    public ArrayList<StateEntity> getListState() {
        return mListState;
    }
}
