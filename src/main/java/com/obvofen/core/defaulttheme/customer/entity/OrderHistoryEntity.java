/*
 * Turns one order's JSON into typed parts. parse builds the totals, the item list and both
 * addresses from nested objects, while the plain getters read flat fields straight from the data.
 * The nested getters return null until parse has run, so callers must parse first. getGrandTotal
 * reads through the parsed totals.
 */
package com.obvofen.core.defaulttheme.customer.entity;

import com.obvofen.core.defaulttheme.checkout.entity.QuoteItemEntity;
import com.obvofen.core.defaulttheme.checkout.entity.TotalPriceEntity;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One of the customer's orders: its number, date, status, addresses, methods, items ("order_items")
 * and totals ("total").
 */
public class OrderHistoryEntity extends SimiEntity {

    private TotalPriceEntity mTotalPriceEntity;
    private ArrayList<QuoteItemEntity> mListItems;
    private AddressEntity mShippingAddress;
    private AddressEntity mBillingAddress;

    @Override
    public void parse() {
        JSONObject total = getJSONObjectWithKey(mJSON, "total");
        // Cleared first so that parsing again without a total object leaves no old totals behind;
        // getGrandTotal then returns null.
        mTotalPriceEntity = null;
        if (total != null) {
            mTotalPriceEntity = new TotalPriceEntity();
            mTotalPriceEntity.parse(total);
        }

        // This is always a new list, empty when order_items is missing, so getListItems returns a
        // list after parse. Items keep the order of the array.
        mListItems = new ArrayList<>();
        JSONArray items = getArray("order_items");
        for (int i = 0; items != null && i < items.length(); i++) {
            QuoteItemEntity item = new QuoteItemEntity();
            item.parse(items.optJSONObject(i));
            mListItems.add(item);
        }

        mShippingAddress = parseAddress("shipping_address");
        mBillingAddress = parseAddress("billing_address");
    }

    /**
     * Gives null when the key holds no object, so either address may be null, for example on an
     * order with no shipping address.
     */
    private AddressEntity parseAddress(String key) {
        JSONObject json = getJSONObjectWithKey(mJSON, key);
        if (json == null) {
            return null;
        }
        AddressEntity address = new AddressEntity();
        address.parse(json);
        return address;
    }

    public String getId() {
        return getData("entity_id");
    }

    public String getIncrementID() {
        return getData("increment_id");
    }

    public String getStatus() {
        return getData("status");
    }

    public String getCreatedAt() {
        return getData("created_at");
    }

    public String getCustomerFirstName() {
        return getData("customer_firstname");
    }

    public String getCustomerLastName() {
        return getData("customer_lastname");
    }

    public String getShippingMethod() {
        return getData("shipping_method");
    }

    public String getPaymentMethod() {
        return getData("payment_method");
    }

    public String getGrandTotal() {
        return mTotalPriceEntity != null ? mTotalPriceEntity.getGrandTotal() : null;
    }

    public TotalPriceEntity getTotalPriceEntity() {
        return mTotalPriceEntity;
    }

    public ArrayList<QuoteItemEntity> getListItems() {
        return mListItems;
    }

    public AddressEntity getShippingAddress() {
        return mShippingAddress;
    }

    public AddressEntity getBillingAddress() {
        return mBillingAddress;
    }
}
