/*
 * Turns the review order answer into typed parts. parse reads both addresses, the shipping,
 * payment and quote item arrays, and the total, handing each element to its own entity's parse.
 * The three lists are always created, and are empty when their array is missing; the addresses and
 * the total stay null when their key is absent. The two selection getters scan the parsed lists
 * for the flag the server set, so the chosen methods are those the latest answer marks.
 */
package com.obvofen.core.defaulttheme.checkout.entity;

import com.obvofen.core.defaulttheme.customer.entity.AddressEntity;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the review order page shows: the addresses, the shipping and payment methods with the
 * chosen ones marked, the cart's items and the totals.
 */
public class ReviewOrderEntity extends SimiEntity {

    private AddressEntity mBillingAddress;
    private AddressEntity mShippingAddress;
    private ArrayList<ShippingMethodEntity> mShippingMethods;
    private ArrayList<PaymentMethodEntity> mPaymentMethods;
    private ArrayList<QuoteItemEntity> mQuoteItems;
    private TotalPriceEntity mTotal;

    @Override
    public void parse() {
        mBillingAddress = parseAddress("billing_address");
        mShippingAddress = parseAddress("shipping_address");

        // Each list is created afresh, so parsing again replaces rather than adds to the earlier
        // list.
        mShippingMethods = new ArrayList<>();
        JSONArray array = getArray("shipping");
        // A missing array stops the loop at once, leaving the list empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            ShippingMethodEntity shipping = new ShippingMethodEntity();
            shipping.parse(array.optJSONObject(i));
            mShippingMethods.add(shipping);
        }

        mPaymentMethods = new ArrayList<>();
        array = getArray("payment");
        for (int i = 0; array != null && i < array.length(); i++) {
            PaymentMethodEntity payment = new PaymentMethodEntity();
            payment.parse(array.optJSONObject(i));
            mPaymentMethods.add(payment);
        }

        mQuoteItems = new ArrayList<>();
        array = getArray("quote_items");
        for (int i = 0; array != null && i < array.length(); i++) {
            QuoteItemEntity item = new QuoteItemEntity();
            item.parse(array.optJSONObject(i));
            mQuoteItems.add(item);
        }

        // Without a "total" object, mTotal stays null; the controller checks for this before
        // reading the currency symbol.
        JSONObject jsTotal = getJSONObjectWithKey(mJSON, "total");
        if (jsTotal != null) {
            mTotal = new TotalPriceEntity();
            mTotal.parse(jsTotal);
        }
    }

    /**
     * Returns null when the answer has no object under the key, and an AddressEntity parsed from
     * it otherwise.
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

    public AddressEntity getBillingAddress() {
        return mBillingAddress;
    }

    public AddressEntity getShippingAddress() {
        return mShippingAddress;
    }

    public ArrayList<ShippingMethodEntity> getListShippingMethods() {
        return mShippingMethods;
    }

    public ArrayList<PaymentMethodEntity> getListPaymentMethods() {
        return mPaymentMethods;
    }

    public ArrayList<QuoteItemEntity> getListQuoteItems() {
        return mQuoteItems;
    }

    public TotalPriceEntity getTotal() {
        return mTotal;
    }

    /**
     * The chosen shipping method, or null.
     */
    public ShippingMethodEntity getSelectedShippingMethod() {
        // Returns the first marked method in list order, so if several are marked the earliest
        // wins; an empty list or none marked gives null.
        for (ShippingMethodEntity shipping : mShippingMethods) {
            if (shipping.isSelected()) {
                return shipping;
            }
        }
        return null;
    }

    /**
     * The chosen payment method, or null.
     */
    public PaymentMethodEntity getSelectedPaymentMethod() {
        // Same rule as for shipping: the first marked payment method, or null; a null here stops
        // onPlaceOrder.
        for (PaymentMethodEntity payment : mPaymentMethods) {
            if (payment.isSelected()) {
                return payment;
            }
        }
        return null;
    }
}
