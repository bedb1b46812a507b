/*
 * Draws the notification history from the collection the list controller delivers. An empty list
 * shows a translated warning. The first non-empty list builds the adapter and binds it to the
 * inherited list view, and each later list only refreshes that adapter.
 */
package com.obvofen.core.defaulttheme.device.block;

import com.obvofen.core.base.template.block.TemplateListBlock;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.defaulttheme.device.adapter.NotificationHistoryAdapter;
import com.obvofen.core.defaulttheme.notification.NotificationEntity;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.sdk.model.collection.SimiCollection;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The notification history: the notifications sent to this device, newest first, or a message
 * when there are none.
 */
public class NotificationHistoryBlock extends TemplateListBlock {

    /**
     * Created on the first non-empty draw and kept for the block's lifetime; null means nothing
     * has been bound yet.
     */
    protected NotificationHistoryAdapter mAdapter;

    public NotificationHistoryBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    public void drawView(SimiCollection collection) {
        if (collection == null) {
            return;
        }
        ArrayList<NotificationEntity> listNotifications = (ArrayList<NotificationEntity>) collection.getDataWithKey("noticehistories");
        if (listNotifications.isEmpty()) {
            showWarning(SimiTranslator.getInstance().translate("You have no notifications"));
        } else if (mAdapter == null) {
            HashMap<String, Object> hmData = new HashMap<>();
            hmData.put(NotificationHistoryAdapter.KEY_DATA_NOTIFICATIONS, listNotifications);
            mAdapter = Manager.getInstance().createAdapter(new NotificationHistoryAdapter(hmData));
            rvList.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }
}
