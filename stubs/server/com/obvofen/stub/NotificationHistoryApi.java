/*
 * Part of the store server stand-in (see StoreServer): the notification history of a device, from
 * the notifications in data/notifications.json, all of which the store sends to every device.
 */
package com.obvofen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class NotificationHistoryApi {

    static void register(StoreServer server) {
        // The notifications, newest first (by created_time), the page that offset and limit name,
        // with the count of all of them.
        server.route("GET noticehistories", request -> {
            JSONArray notifications = server.data("notifications").getJSONArray("notifications");
            List<JSONObject> sorted = new ArrayList<>();
            for (int i = 0; i < notifications.length(); i++) {
                sorted.add(notifications.getJSONObject(i));
            }
            sorted.sort((a, b) -> b.optString("created_time").compareTo(a.optString("created_time")));
            int offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(request.query.getOrDefault("limit", String.valueOf(sorted.size())));
            JSONArray page = new JSONArray();
            for (int i = offset; i < Math.min(sorted.size(), offset + limit); i++) {
                page.put(sorted.get(i));
            }
            return new JSONObject().put("noticehistories", page).put("total", sorted.size());
        });
    }
}
