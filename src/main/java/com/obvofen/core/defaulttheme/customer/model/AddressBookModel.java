/*
 * Fetches the customer's addresses from the connector's addresses path. After the base parsing, it
 * turns each entry of the reply's addresses array into an AddressEntity.
 */
package com.obvofen.core.defaulttheme.customer.model;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.defaulttheme.customer.adapter.AddressBookAdapter;
import com.obvofen.core.defaulttheme.customer.entity.AddressEntity;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The signed-in customer's addresses, kept under "addresses" as a list of AddressEntity.
 */
public class AddressBookModel extends SimiModel {

    @Override
    protected void setUrlAction() {
        setUrlAction("simiconnector/rest/v2/addresses");
    }

    @Override
    protected void parseData() {
        super.parseData();
        ArrayList<AddressEntity> addresses = new ArrayList<>();
        JSONArray array = mJSONResult != null ? mJSONResult.optJSONArray("addresses") : null;
        for (int i = 0; array != null && i < array.length(); i++) {
            AddressEntity address = new AddressEntity();
            address.parse(array.optJSONObject(i));
            addresses.add(address);
        }
        // The list is stored even when empty, so a reply with no addresses, or no reply body at
        // all, still leaves a list for the adapter.
        mCollection.addData(AddressBookAdapter.KEY_DATA_ADDRESSES, addresses);
    }
}
