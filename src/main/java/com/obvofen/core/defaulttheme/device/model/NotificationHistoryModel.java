package com.obvofen.core.defaulttheme.device.model;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.defaulttheme.notification.NotificationEntity;
import com.obvofen.core.sdk.model.collection.SimiCollection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The notifications the store has sent to this device, a page at a time: "noticehistories" as a
 * list of NotificationEntity and "total", the count of all of them.
 */
public class NotificationHistoryModel extends SimiModel {

    @Override
    protected void setUrlAction() {
        addDataExtendURL("simiconnector/rest/v2/noticehistories");
    }

    @Override
    protected void parseData() {
        mCollection = new SimiCollection();
        ArrayList<NotificationEntity> listNotifications = new ArrayList<>();
        JSONArray array = mJSONResult.optJSONArray("noticehistories");
        try {
            for (int i = 0; array != null && i < array.length(); i++) {
                NotificationEntity entity = new NotificationEntity();
                entity.parse(array.getJSONObject(i));
                listNotifications.add(entity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mCollection.addData("noticehistories", listNotifications);
        mCollection.addData("total", mJSONResult.optInt("total"));
    }
}
