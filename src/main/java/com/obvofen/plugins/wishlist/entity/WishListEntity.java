package com.obvofen.plugins.wishlist.entity;

import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import org.json.JSONObject;

/**
 * One product in the customer's wishlist: the wishlist item id ("0" or none when the product is
 * not in it) and the product.
 */
public class WishListEntity extends SimiEntity {

    protected String mWishListItemID;
    protected ProductEntity mProduct;

    private String wishlist_item_id = "wishlist_item_id";
    private String product = "product";

    @Override
    public void parse() {
        mWishListItemID = getData(wishlist_item_id);
        JSONObject productObj = getJSONObjectWithKey(mJSON, product);
        if (productObj != null) {
            mProduct = new ProductEntity();
            mProduct.parse(productObj);
        }
    }

    public String getWishListItemID() {
        return mWishListItemID;
    }

    public void setWishListItemID(String wishListItemID) {
        mWishListItemID = wishListItemID;
    }

    public ProductEntity getProduct() {
        return mProduct;
    }

    public void setProduct(ProductEntity product) {
        mProduct = product;
    }
}
