/*
 * Part of the store server stand-in (see StoreServer): the store views of the connector and the
 * app config of the dashboard, from data/store.json.
 */
package com.obvofen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

class StoreViewApi {

    static void register(StoreServer server) {
        JSONObject store = server.data("store");

        // The store view the request names (store_id), in the currency it names when the store
        // view offers it; otherwise the default store view and its own currency.
        server.route("storeviews", request -> {
            JSONObject views = store.getJSONObject("storeviews");
            String id = request.query.getOrDefault("store_id", store.getString("default_store_view"));
            if (!views.has(id)) {
                id = store.getString("default_store_view");
            }
            JSONObject view = new JSONObject(views.getJSONObject(id).toString());
            JSONObject base = view.getJSONObject("base");
            JSONArray currencies = base.getJSONArray("currencies");
            for (int i = 0; i < currencies.length(); i++) {
                JSONObject currency = currencies.getJSONObject(i);
                if (currency.getString("value").equals(request.query.get("currency"))) {
                    base.put("currency_code", currency.getString("value"));
                    base.put("currency_symbol", currency.getString("symbol"));
                }
            }
            return new JSONObject().put("storeview", view);
        });

        server.route("app-configs", request ->
                new JSONObject().put("app-configs", new JSONArray().put(store.getJSONObject("app_config"))));
    }
}
