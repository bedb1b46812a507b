package com.obvofen.core.defaulttheme.customer.model;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.defaulttheme.customer.adapter.OrderHistoryAdapter;
import com.obvofen.core.defaulttheme.customer.entity.OrderHistoryEntity;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * A page of the signed-in customer's orders, newest first: the orders under "orders" as a list of
 * OrderHistoryEntity, how many there are in all under "total" as an Integer.
 */
public class OrderHistoryModel extends SimiModel {

    @Override
    protected void setUrlAction() {
        setUrlAction("simiconnector/rest/v2/orders");
    }

    @Override
    protected void parseData() {
        super.parseData();
        ArrayList<OrderHistoryEntity> orders = new ArrayList<>();
        JSONArray array = mJSONResult.optJSONArray("orders");
        for (int i = 0; array != null && i < array.length(); i++) {
            OrderHistoryEntity order = new OrderHistoryEntity();
            order.parse(array.optJSONObject(i));
            orders.add(order);
        }
        mCollection.addData(OrderHistoryAdapter.KEY_DATA_ORDERS, orders);
        mCollection.addData("total", mJSONResult.optInt("total", orders.size()));
    }
}
