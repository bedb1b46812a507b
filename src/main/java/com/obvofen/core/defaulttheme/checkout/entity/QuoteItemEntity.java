package com.obvofen.core.defaulttheme.checkout.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of the cart, or of a placed order: its product, quantity, options and row totals.
 */
public class QuoteItemEntity extends SimiEntity {

    private ProductEntity mProduct;

    @Override
    public void onSavedInstanceState() {
        super.onSavedInstanceState();
        mProduct = null;
    }

    public String getQuoteID() {
        return getData("item_id");
    }

    public String getProductID() {
        return getData("product_id");
    }

    public String getName() {
        return getData("name");
    }

    public String getImage() {
        return getData("image");
    }

    public int getQuantity() {
        return Utils.parseInt(getData("qty"));
    }

    public int getQuantityOrdered() {
        return Utils.parseInt(getData("qty_ordered"));
    }

    public String getRowTotal() {
        return getData("row_total");
    }

    public String getRowTotalInclTax() {
        return getData("row_total_incl_tax");
    }

    /**
     * The item's product as the item carries it under "product"; without one, a product with the
     * item's id and name.
     */
    public ProductEntity getProduct() {
        if (mProduct == null) {
            JSONObject json = getJSONObjectWithKey(mJSON, "product");
            mProduct = new ProductEntity();
            try {
                if (json == null) {
                    json = new JSONObject().put("entity_id", getProductID()).put("name", getName());
                }
                mProduct.parse(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mProduct;
    }
}
