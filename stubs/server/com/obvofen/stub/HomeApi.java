/*
 * Part of the store server stand-in (see StoreServer): the home page (banners, categories and
 * product lists of data/home.json) and the category tree of data/categories.json.
 */
package com.obvofen.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomeApi {

    static void register(StoreServer server) {
        server.route("homes/", request -> {
            JSONObject home = server.data("home");
            JSONArray categories = new JSONArray();
            JSONArray ids = home.getJSONArray("categories");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject category = summary(find(server, ids.getString(i)));
                category.put("sort_order", String.valueOf(i + 1));
                category.put("matrix_row", home.getJSONObject("matrix_rows").optString(ids.getString(i)));
                categories.put(category);
            }
            JSONArray lists = new JSONArray();
            JSONArray productLists = home.getJSONArray("productlists");
            for (int i = 0; i < productLists.length(); i++) {
                JSONObject list = productLists.getJSONObject(i);
                JSONArray products = new JSONArray();
                JSONArray productIds = list.getJSONArray("product_ids");
                for (int j = 0; j < productIds.length(); j++) {
                    products.put(product(server, productIds.getString(j)));
                }
                lists.put(new JSONObject().put("productlist_id", list.getString("productlist_id"))
                        .put("list_title", list.getString("list_title")).put("sort_order", String.valueOf(i + 1))
                        .put("matrix_row", list.optString("matrix_row"))
                        .put("product_array", new JSONObject().put("products", products).put("total", products.length())));
            }
            return new JSONObject().put("home", new JSONObject().put("homebanners", home.getJSONArray("banners"))
                    .put("homecategories", categories).put("homeproductlists", lists));
        });

        // The top level of the tree, or the children of the category named after the path.
        server.route("categories", request -> {
            JSONArray level = request.id() == null ? server.data("categories").getJSONArray("categories")
                    : find(server, request.id()).getJSONArray("children");
            JSONArray categories = new JSONArray();
            for (int i = 0; i < level.length(); i++) {
                categories.put(summary(level.getJSONObject(i)));
            }
            return new JSONObject().put("categories", categories).put("total", categories.length());
        });
    }

    /** A category without its subtree: whether it has children, and its children's summaries. */
    static JSONObject summary(JSONObject category) throws JSONException {
        JSONArray children = new JSONArray();
        JSONArray all = category.getJSONArray("children");
        for (int i = 0; i < all.length(); i++) {
            JSONObject child = all.getJSONObject(i);
            children.put(new JSONObject().put("entity_id", child.getString("entity_id")).put("name", child.getString("name"))
                    .put("has_children", child.getJSONArray("children").length() > 0 ? "1" : "0"));
        }
        return new JSONObject().put("entity_id", category.getString("entity_id")).put("name", category.getString("name"))
                .put("image_url", category.getString("image_url")).put("has_children", all.length() > 0 ? "1" : "0")
                .put("children", children);
    }

    /** The category with this id anywhere in the tree. */
    static JSONObject find(StoreServer server, String id) throws Exception {
        JSONObject found = find(server.data("categories").getJSONArray("categories"), id);
        if (found == null) {
            throw new StoreServer.Error(404, "No such category: " + id);
        }
        return found;
    }

    private static JSONObject find(JSONArray level, String id) throws JSONException {
        for (int i = 0; i < level.length(); i++) {
            JSONObject category = level.getJSONObject(i);
            JSONObject found = category.getString("entity_id").equals(id) ? category : find(category.getJSONArray("children"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The product with this id, as the data file holds it. */
    static JSONObject product(StoreServer server, String id) throws Exception {
        JSONArray products = server.data("products").getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("entity_id").equals(id)) {
                return products.getJSONObject(i);
            }
        }
        throw new StoreServer.Error(404, "No such product: " + id);
    }
}
