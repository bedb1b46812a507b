/*
 * Part of the store server stand-in (see StoreServer): the product page's data. "products/<id>"
 * answers one product of data/products.json as its page reads it (prices, images, options,
 * stock, attributes), with the summary of its reviews and, for a signed-in customer, the id of
 * its wishlist item; "relatedproducts/<id>" answers the products related to one, as a list.
 */
package com.obvofen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class ProductApi {

    static void register(StoreServer server) {
        server.route("GET products/", request -> {
            JSONObject product = new JSONObject(HomeApi.product(server, request.id()).toString());
            product.put("app_reviews", ReviewApi.appReviews(server, request.id()));
            String wishlistItem = wishlistItemId(server, request.session, request.id());
            if (wishlistItem != null) {
                product.put("wishlist_item_id", wishlistItem);
            }
            return new JSONObject().put("product", product);
        });

        server.route("GET relatedproducts/", request -> {
            JSONArray ids = HomeApi.product(server, request.id()).optJSONArray("related_ids");
            JSONArray products = new JSONArray();
            JSONArray allIds = new JSONArray();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                products.put(HomeApi.product(server, ids.getString(i)));
                allIds.put(ids.getString(i));
            }
            return new JSONObject().put("products", products).put("all_ids", allIds).put("total", products.length());
        });
    }

    /** The signed-in customer's wishlist item of the product (see WishlistApi), or null. */
    private static String wishlistItemId(StoreServer server, StoreServer.Session session, String productId)
            throws Exception {
        @SuppressWarnings("unchecked")
        Map<String, JSONArray> wishlists = (Map<String, JSONArray>) server.state.get("wishlists");
        if (session.customer == null || wishlists == null) {
            return null;
        }
        JSONArray items = wishlists.get(session.customer.getString("email"));
        for (int i = 0; items != null && i < items.length(); i++) {
            if (items.getJSONObject(i).getString("product_id").equals(productId)) {
                return items.getJSONObject(i).getString("wishlist_item_id");
            }
        }
        return null;
    }
}
