/*
 * Extends CategoryEntity with home page fields read from its data. In parse, it builds its child
 * categories from the "children" array, each parsed into a plain CategoryEntity.
 */
package com.obvofen.core.defaulttheme.home.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.catalog.category.entity.CategoryEntity;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * A category shown on the home page, with its image, its children and its place in the matrix
 * theme.
 */
public class CategoryHomeEntity extends CategoryEntity {

    private ArrayList<CategoryEntity> mListChildren;

    @Override
    public void parse() {
        // A fresh list on each parse, so parsing again replaces the children rather than adding to
        // them; before parse the field is null.
        mListChildren = new ArrayList<>();
        JSONArray children = getJSONArrayWithKey(mJSON, "children");
        for (int i = 0; children != null && i < children.length(); i++) {
            CategoryEntity child = new CategoryEntity();
            child.parse(children.optJSONObject(i));
            mListChildren.add(child);
        }
    }

    public String getID() {
        return getEntityID();
    }

    public String getImage() {
        return getData("image_url");
    }

    public String getMatrixRow() {
        return getData("matrix_row");
    }

    public int getSortOrder() {
        // Reads sort_order and turns it into an int with Utils.parseInt.
        return Utils.parseInt(getData("sort_order"));
    }

    public ArrayList<CategoryEntity> getListChildren() {
        return mListChildren;
    }
}
