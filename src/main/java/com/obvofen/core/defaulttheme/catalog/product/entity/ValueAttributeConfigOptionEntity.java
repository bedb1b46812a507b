/*
 * Builds one selectable value of a configurable product attribute from JSON: its id, label, price,
 * old price and the strings of its products array. parse fills each field only when its key
 * exists. The checked flag is never parsed and changes only through setChecked.
 */
package com.obvofen.core.defaulttheme.catalog.product.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ValueAttributeConfigOptionEntity extends SimiEntity {

    private String mId;
    private String id = "id";
    private boolean isChecked;

    private String mLabel;
    private String label = "label";

    /**
     * The price and old price stay 0 when missing or when their strings fail Utils.validateString.
     */
    private float mPrice;

    private String price = "price";

    private float mOldPrice;
    private String oldprice = "oldprice";

    /**
     * This stays null until parse finds a non-empty products array or setProducts is called.
     */
    private ArrayList<String> mProducts;

    private String products = "products";

    @Override
    public void parse() {
        if (hasKey(id)) {
            mId = getData(id);
        }
        if (hasKey(label)) {
            mLabel = getData(label);
        }
        if (hasKey(price)) {
            String opPrice = getData(price);
            if (Utils.validateString(opPrice)) {
                mPrice = Utils.parseFloat(opPrice);
            }
        }
        if (hasKey(oldprice)) {
            String opPrice = getData(oldprice);
            if (Utils.validateString(opPrice)) {
                mOldPrice = Utils.parseFloat(opPrice);
            }
        }
        if (hasKey(products)) {
            JSONArray array = getArray(products);
            if (array != null && array.length() > 0) {
                // An empty or absent array leaves mProducts unchanged rather than making an empty
                // list.
                mProducts = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    try {
                        // Each element is stored as its toString text, so [12, "34"] becomes "12"
                        // and "34". An element that throws is printed and skipped, so the list can
                        // be shorter than the array.
                        String product = array.get(i).toString();
                        mProducts.add(product);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean is_checked) {
        isChecked = is_checked;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String mLabel) {
        this.mLabel = mLabel;
    }

    public float getPrice() {
        return mPrice;
    }

    public void setPrice(float mPrice) {
        this.mPrice = mPrice;
    }

    public float getOldPrice() {
        return mOldPrice;
    }

    public void setOldPrice(float mOldPrice) {
        this.mOldPrice = mOldPrice;
    }

    public ArrayList<String> getProducts() {
        return mProducts;
    }

    public void setProducts(ArrayList<String> mProducts) {
        this.mProducts = mProducts;
    }
}
