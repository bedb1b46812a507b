/*
 * Part of the store server stand-in (see StoreServer): the devices the app registers for
 * notifications, and the notifications they have opened.
 */
package com.obvofen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

class DeviceApi {

    static void register(StoreServer server) {
        // Registers the device by its token, with where it is, once per token.
        server.route("POST devices", request -> {
            JSONArray devices = (JSONArray) server.state.computeIfAbsent("devices", key -> new JSONArray());
            String token = request.body.optString("device_token", null);
            if (token == null) {
                throw new StoreServer.Error(400, "A device token is required");
            }
            JSONObject device = null;
            for (int i = 0; i < devices.length(); i++) {
                if (devices.getJSONObject(i).getString("device_token").equals(token)) {
                    device = devices.getJSONObject(i);
                }
            }
            if (device == null) {
                device = new JSONObject().put("device_id", String.valueOf(devices.length() + 1));
                devices.put(device);
            }
            for (String key : new String[]{"device_token", "platform", "latitude", "longitude"}) {
                device.put(key, request.body.opt(key));
            }
            return new JSONObject().put("device", device);
        });

        // Marks a notification as opened on this session's device.
        server.route("PUT devices", request -> {
            JSONArray opened = (JSONArray) request.session.state.computeIfAbsent("opened_notices", key -> new JSONArray());
            opened.put(request.body.optString("notice_id"));
            return new JSONObject().put("opened_notices", opened);
        });
    }
}
