/*
 * Parses the featured-categories response into CategoryEntity objects and stores them in a new
 * collection under "featuredcategories". Responses are cached, and the request goes to the
 * featured categories REST path.
 */
package com.obvofen.customize.menuleft.model;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.defaulttheme.catalog.category.entity.CategoryEntity;
import com.obvofen.core.sdk.model.collection.SimiCollection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeaturedCategoryModel extends SimiModel {
    @Override
    protected void parseData() {
        if(mJSONResult.has("featuredcategories")){
            try {
                // A fresh collection is made whenever the key is present, so an empty array leaves
                // an empty collection instead of the previous data.
                mCollection = new SimiCollection();
                JSONArray categories = mJSONResult.getJSONArray("featuredcategories");
                if (categories != null && categories.length() > 0) {
                    ArrayList<CategoryEntity> arrCategories = new ArrayList<CategoryEntity>();
                    JSONObject json;
                    for (int i = 0; i < categories.length(); i++) {
                        json = categories.getJSONObject(i);
                        CategoryEntity categoryEntity = new CategoryEntity();
                        categoryEntity.parse(json);
                        arrCategories.add(categoryEntity);
                    }
                    mCollection.addData("featuredcategories", arrCategories);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void setEnableCache() {
        enableCache = true;
    }

    @Override
    protected void setUrlAction() {
        addDataExtendURL("simiconnector/rest/v2/featuredcategories");
    }
}
