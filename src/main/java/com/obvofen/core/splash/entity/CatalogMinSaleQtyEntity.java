package com.obvofen.core.splash.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * The least quantity a customer group may buy.
 */
public class CatalogMinSaleQtyEntity extends SimiEntity {

    public String getCustomerGroupID() {
        return getData("customer_group_id");
    }

    public int getMinSaleQty() {
        return Utils.parseInt(getData("min_sale_qty"));
    }
}
