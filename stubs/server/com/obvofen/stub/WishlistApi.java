/*
 * Part of the store server stand-in (see StoreServer): the wishlist of each signed-in customer,
 * by email, kept for all sessions. An item holds a product of data/products.json; a product is in
 * a wishlist once.
 */
package com.obvofen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

class WishlistApi {

    static void register(StoreServer server) {
        // A page (limit, offset) of the items, newest last, with the number of all items.
        server.route("GET wishlistitems", request -> {
            JSONArray items = items(server, request);
            int offset = request.query.containsKey("offset") ? Integer.parseInt(request.query.get("offset")) : 0;
            int limit = request.query.containsKey("limit") ? Integer.parseInt(request.query.get("limit")) : items.length();
            JSONArray page = new JSONArray();
            for (int i = offset; i < items.length() && i < offset + limit; i++) {
                page.put(items.get(i));
            }
            return new JSONObject().put("wishlistitems", page).put("total", items.length());
        });

        server.route("POST wishlistitems", request -> {
            JSONArray items = items(server, request);
            String productId = request.body.optString("product");
            JSONObject product = ReviewApi.product(server, productId);
            if (product == null) {
                throw new StoreServer.Error(404, "No such product: " + productId);
            }
            JSONObject item = null;
            for (int i = 0; i < items.length(); i++) {
                if (items.getJSONObject(i).getString("product_id").equals(productId)) {
                    item = items.getJSONObject(i);
                }
            }
            if (item == null) {
                int lastId = (int) server.state.getOrDefault("wishlist_last_id", 0) + 1;
                server.state.put("wishlist_last_id", lastId);
                item = new JSONObject().put("wishlist_item_id", String.valueOf(lastId)).put("product_id", productId)
                        .put("qty", String.valueOf(request.body.optInt("qty", 1))).put("product", product);
                items.put(item);
            }
            return new JSONObject().put("wishlist_item_id", item.getString("wishlist_item_id")).put("total", items.length());
        });

        server.route("DELETE wishlistitems/", request -> {
            JSONArray items = items(server, request);
            for (int i = 0; i < items.length(); i++) {
                if (items.getJSONObject(i).getString("wishlist_item_id").equals(request.id())) {
                    items.remove(i);
                    return new JSONObject().put("total", items.length());
                }
            }
            throw new StoreServer.Error(404, "No such wishlist item: " + request.id());
        });
    }

    /** The signed-in customer's items. */
    private static JSONArray items(StoreServer server, StoreServer.Request request) throws Exception {
        if (request.session.customer == null) {
            throw new StoreServer.Error(401, "Please login first");
        }
        @SuppressWarnings("unchecked")
        Map<String, JSONArray> wishlists = (Map<String, JSONArray>) server.state.computeIfAbsent("wishlists",
                key -> new HashMap<String, JSONArray>());
        return wishlists.computeIfAbsent(request.session.customer.getString("email"), key -> new JSONArray());
    }
}
