/*
 * Part of the store server stand-in (see StoreServer): the store's own additions, the featured
 * categories and products of data/featured.json and the comment a customer adds to an order.
 */
package com.obvofen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

class CustomizeApi {

    static void register(StoreServer server) {
        server.route("featuredcategories", request -> {
            JSONArray ids = server.data("featured").getJSONArray("featuredcategories");
            JSONArray categories = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                categories.put(HomeApi.summary(HomeApi.find(server, ids.getString(i))));
            }
            return new JSONObject().put("featuredcategories", categories);
        });

        server.route("featuredproducts", request -> {
            JSONArray ids = server.data("featured").getJSONArray("featuredproducts");
            JSONArray products = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                products.put(HomeApi.product(server, ids.getString(i)));
            }
            return new JSONObject().put("featuredproducts", products);
        });

        // Keeps the comment on the order with this invoice number.
        server.route("PUT orders/", request -> {
            JSONArray orders = (JSONArray) server.state.get("orders");
            for (int i = 0; orders != null && i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                if (order.optString("increment_id").equals(request.id())) {
                    order.put("comment", request.body.optString("comment"));
                    return new JSONObject().put("order", order);
                }
            }
            throw new StoreServer.Error(404, "No such order: " + request.id());
        });
    }
}
