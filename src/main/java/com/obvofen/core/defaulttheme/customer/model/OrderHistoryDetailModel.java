package com.obvofen.core.defaulttheme.customer.model;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.defaulttheme.customer.entity.OrderHistoryEntity;

import org.json.JSONObject;

/**
 * One order of the signed-in customer, by the id added to its path, kept under "order" as an
 * OrderHistoryEntity.
 */
public class OrderHistoryDetailModel extends SimiModel {

    @Override
    protected void setUrlAction() {
        setUrlAction("simiconnector/rest/v2/orders");
    }

    @Override
    protected void parseData() {
        super.parseData();
        JSONObject json = mJSONResult.optJSONObject("order");
        if (json != null) {
            OrderHistoryEntity order = new OrderHistoryEntity();
            order.parse(json);
            mCollection.addData("order", order);
        }
    }
}
