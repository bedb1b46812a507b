/*
 * Draws pages of orders into the TemplateListBlock's list. The first non-empty page creates the
 * OrderHistoryAdapter, and each later page is appended to the adapter's list and refreshed.
 */
package com.obvofen.core.defaulttheme.customer.block;

import com.obvofen.core.base.template.block.TemplateListBlock;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.defaulttheme.customer.adapter.OrderHistoryAdapter;
import com.obvofen.core.defaulttheme.customer.entity.OrderHistoryEntity;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The customer's orders, each page loaded added below those shown.
 */
public class OrderHistoryBlock extends TemplateListBlock {

    protected OrderHistoryAdapter mAdapter;

    public OrderHistoryBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    public void initView() {
        super.initView();
        mView.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
    }

    @Override
    public void drawView(SimiCollection collection) {
        // Listeners of the before-draw event may return a different collection; a null result
        // stops the draw.
        collection = dispatchEventBeforeDrawView(collection);
        if (collection == null) {
            return;
        }
        ArrayList<OrderHistoryEntity> orders = (ArrayList<OrderHistoryEntity>) collection
                .getDataWithKey(OrderHistoryAdapter.KEY_DATA_ORDERS);
        if (mAdapter == null) {
            // While no adapter exists, a missing or empty first page shows the no-orders warning
            // and returns early. In that case no adapter is made and the after-draw event is not
            // sent.
            if (orders == null || orders.isEmpty()) {
                showWarning(SimiTranslator.getInstance().translate("You have placed no orders"));
                return;
            }
            HashMap<String, Object> hmData = new HashMap<>();
            // The first page is copied, so the adapter's list, which later pages add to, is
            // separate from the collection's own list.
            hmData.put(OrderHistoryAdapter.KEY_DATA_ORDERS, new ArrayList<>(orders));
            mAdapter = Manager.getInstance().createAdapter(new OrderHistoryAdapter(hmData));
            rvList.setAdapter(mAdapter);
        } else if (orders != null) {
            mAdapter.getListOrders().addAll(orders);
            mAdapter.notifyDataSetChanged();
        }
        dispatchEventAfterDrawView(collection);
    }
}
