/*
 * Holds one child product of a grouped product together with the quantity the shopper picked for
 * it, and turns that quantity into checkout data. parse reads the id, name, tax price objects and
 * numeric price. It also builds a PriceEntity from the same JSON, so detailed price display comes
 * from there. setQty, getDataForCheckout and isSelectedAllGroupOption work together on mQty.
 */
package com.obvofen.core.defaulttheme.catalog.product.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupedOptionEntity extends SimiEntity {

    private String mId;
    private String mName;
    private float mPrice;
    /**
     * Starts at 0 and is changed only through setQty, which keeps it at 0 or above.
     */
    private int mQty;
    private JSONObject mExclPrice;
    private JSONObject mInclPrice;
    private PriceEntity mPriceEntity;

    private String id = "id";
    private String name = "name";
    private String price = "price";
    private String price_including_tax = "price_including_tax";
    private String price_excluding_tax = "price_excluding_tax";

    @Override
    public void parse() {

        if (hasKey(id)) {
            this.mId = getData(id);

        }

        if (hasKey(name)) {
            this.mName = getData(name);
        }

        if (hasKey(price_excluding_tax)) {
            this.mExclPrice = getJSONObjectWithKey(mJSON, price_excluding_tax);
        }

        if (hasKey(price_including_tax)) {
            this.mInclPrice = getJSONObjectWithKey(mJSON, price_including_tax);
        }

        // PriceEntity parses the whole item JSON again, so it reads the same "price" key as a
        // double while mPrice below keeps it as a float.
        mPriceEntity = new PriceEntity();
        mPriceEntity.parse(this.mJSON);

        if (hasKey(price)) {
            String valuePrice = getData(price);
            if (Utils.validateString(valuePrice)) {
                this.mPrice = Utils.parseFloat(valuePrice);
            }
        }

    }

    /**
     * Sends a one-entry object that maps this item's id to its quantity, for example id "12" and
     * quantity 3 give {"12":3}. A quantity of 0 gives null, which means the item is not sent.
     */
    public String getDataForCheckout() {
        if (this.mQty > 0) {
            JSONObject json = new JSONObject();
            try {
                json.put(mId, this.mQty);
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Selected only when a positive quantity has been set.
     */
    public boolean isSelectedAllGroupOption() {
        if (this.mQty > 0) {
            return true;
        }
        return false;
    }

    public PriceEntity getPriceEntity() {
        return mPriceEntity;
    }

    public void setQty(int qty) {
        // Negative input is clamped, so setQty(-2) stores 0.
        qty = qty < 0 ? 0 : qty;
        this.mQty = qty;
    }

    public int getQty() {
        return mQty;
    }

    public float getPrice() {
        return mPrice;
    }

    public void setPrice(float price) {
        this.mPrice = price;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public JSONObject getInclPrice() {
        return mInclPrice;
    }

    public void setInclPrice(JSONObject mInclPrice) {
        this.mInclPrice = mInclPrice;
    }

    public JSONObject getExclPrice() {
        return mExclPrice;
    }

    public void setExclPrice(JSONObject mExclPrice) {
        this.mExclPrice = mExclPrice;
    }
}
