package com.obvofen.core.defaulttheme.catalog.category.model;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.defaulttheme.catalog.category.entity.CategoryEntity;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The child categories of the category whose id is added to the path, or the top level without
 * one; parsed into "categories".
 */
public class CategoryModel extends SimiModel {

    @Override
    protected void setUrlAction() {
        setUrlAction("simiconnector/rest/v2/categories");
    }

    @Override
    protected void parseData() {
        super.parseData();
        ArrayList<CategoryEntity> categories = new ArrayList<>();
        JSONArray array = mJSONResult.optJSONArray("categories");
        for (int i = 0; array != null && i < array.length(); i++) {
            CategoryEntity category = new CategoryEntity();
            category.parse(array.optJSONObject(i));
            categories.add(category);
        }
        mCollection.addData("categories", categories);
    }
}
