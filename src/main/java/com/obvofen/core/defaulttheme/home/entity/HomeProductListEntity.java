/*
 * Describes one product list on the home page. The getters read its id, title, matrix row and sort
 * order from the entity's data, and parse() builds the list's products from the nested JSON.
 */
package com.obvofen.core.defaulttheme.home.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A list of products shown on the home page, with its first products.
 */
public class HomeProductListEntity extends SimiEntity {

    private ArrayList<ProductEntity> mListProduct;

    @Override
    public void parse() {
        // A new list is made on every parse(), so a repeated parse replaces the products rather
        // than adding to them. Before the first parse(), getListProduct() returns null.
        mListProduct = new ArrayList<>();
        // The products sit two levels down: the "product_array" object holds the "products" array.
        // A missing array leaves the list empty.
        JSONObject productArray = getJSONObjectWithKey(mJSON, "product_array");
        JSONArray products = getJSONArrayWithKey(productArray, "products");
        for (int i = 0; products != null && i < products.length(); i++) {
            ProductEntity product = new ProductEntity();
            product.parse(products.optJSONObject(i));
            mListProduct.add(product);
        }
    }

    public String getId() {
        return getData("productlist_id");
    }

    public String getTitle() {
        return getData("list_title");
    }

    public String getMatrixRow() {
        return getData("matrix_row");
    }

    public int getSortOrder() {
        return Utils.parseInt(getData("sort_order"));
    }

    public ArrayList<ProductEntity> getListProduct() {
        return mListProduct;
    }
}
