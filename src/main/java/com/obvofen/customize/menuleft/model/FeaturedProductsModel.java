/*
 * Parses the featured-products response into ProductEntity objects and stores them in a new
 * collection under "featuredproducts". Responses are cached, and the request goes to the featured
 * products REST path.
 */
package com.obvofen.customize.menuleft.model;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.sdk.model.collection.SimiCollection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeaturedProductsModel extends SimiModel{
    @Override
    protected void parseData() {
        if(mJSONResult.has("featuredproducts")){
            try {
                // A fresh collection is made whenever the key is present, so an empty array leaves
                // an empty collection instead of the previous data.
                mCollection = new SimiCollection();
                JSONArray products = mJSONResult.getJSONArray("featuredproducts");
                if (products != null && products.length() > 0) {
                    ArrayList<ProductEntity> arrProducts = new ArrayList<ProductEntity>();
                    JSONObject json;
                    for (int i = 0; i < products.length(); i++) {
                        json = products.getJSONObject(i);
                        ProductEntity productEntity = new ProductEntity();
                        productEntity.parse(json);
                        arrProducts.add(productEntity);
                    }
                    mCollection.addData("featuredproducts", arrProducts);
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
        addDataExtendURL("simiconnector/rest/v2/featuredproducts");
    }
}
