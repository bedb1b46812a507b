/*
 * Builds the store's list of store views from the "storeviews" array of its JSON when parse runs,
 * and getListStoreView hands out that same list. The list is null until parse has run.
 */
package com.obvofen.core.splash.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * A store with its store views.
 */
public class StoreEntity extends SimiEntity {

    private ArrayList<StoreView> mListStoreView;

    @Override
    public void parse() {
        mListStoreView = new ArrayList<>();
        JSONArray views = getJSONArrayWithKey(mJSON, "storeviews");
        // The null check sits in the loop condition, so a missing "storeviews" array leaves an
        // empty list rather than a null one.
        for (int i = 0; views != null && i < views.length(); i++) {
            StoreView storeView = new StoreView();
            storeView.parse(views.optJSONObject(i));
            mListStoreView.add(storeView);
        }
    }

    public String getGroupID() {
        return getData("group_id");
    }

    public ArrayList<StoreView> getListStoreView() {
        return mListStoreView;
    }
}
