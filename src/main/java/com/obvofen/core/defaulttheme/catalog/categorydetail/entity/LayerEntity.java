package com.obvofen.core.defaulttheme.catalog.categorydetail.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One layered filter of a product list: the attribute it filters on, its shown title and its
 * values. A layer of "layer_state" holds the values already applied.
 */
public class LayerEntity extends SimiEntity {

    private String attribute = "attribute";
    private String title = "title";
    private String filter = "filter";

    protected String mAttributes;
    protected String mLabel;
    protected ArrayList<LayerValueEntity> mValues;

    @Override
    public void parse() {
        mAttributes = getData(attribute);
        mLabel = getData(title);
        JSONArray array = getArray(filter);
        if (array != null) {
            mValues = new ArrayList<>();
            try {
                for (int i = 0; i < array.length(); i++) {
                    LayerValueEntity valueEntity = new LayerValueEntity();
                    valueEntity.parse(array.getJSONObject(i));
                    mValues.add(valueEntity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getAttributes() {
        return mAttributes;
    }

    public String getLabel() {
        return mLabel;
    }

    public ArrayList<LayerValueEntity> getValue() {
        return mValues;
    }
}
