/*
 * Part of the store server stand-in (see StoreServer): the product lists of the connector, from
 * data/products.json. "products" answers a category's or a search's list, filtered by category,
 * search text and layered filters, sorted and paged as asked, with the layers and sort orders
 * for what is left; "homeproductlists/<id>" answers one home product list of data/home.json.
 */
package com.obvofen.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Registers two read-only routes that share one pipeline: gather products from the loaded product
 * data, narrow them with search and then filter, and hand the result to page, which sorts, slices
 * and lists the sort orders. The products route also passes the list from before the layer filters
 * to layers, so each attribute's counts drop only its own filter and keep the others. Each step
 * builds new lists, so the server's data arrays keep their order.
 */
class CatalogApi {

    /** The sort orders offered: key, title and direction; "position" keeps the list's own order. */
    private static final String[][] ORDERS = {
            {"position", "Position", "asc"},
            {"name", "Name", "asc"},
            {"name", "Name", "desc"},
            {"price", "Price", "asc"},
            {"price", "Price", "desc"},
            {"created_at", "Newest", "desc"},
    };

    /** The attributes the layered filters offer, with their titles. */
    private static final String[][] LAYERS = {{"color", "Color"}};

    /**
     * A query key such as filter[layer][color] carries a layer filter; the attribute is whatever
     * lies between this prefix and the closing bracket.
     */
    private static final String LAYER_PREFIX = "filter[layer][";

    static void register(StoreServer server) {
        server.route("products", request -> {
            List<JSONObject> products = new ArrayList<>();
            // With no category in the query every product passes; with one, a product lacking
            // category_ids is left out, since contains gives false for a missing array.
            String cateID = request.query.get("filter[cat_id]");
            for (JSONObject product : all(server)) {
                if (cateID == null || contains(product.optJSONArray("category_ids"), cateID)) {
                    products.add(product);
                }
            }
            // Search runs before the layer filters, so the layer counts reflect the search text
            // too.
            products = search(products, request.query.get("filter[q]"));
            Map<String, String> layers = layerFilters(request.query);
            // Only the page gets the layer-filtered list; layers receives the list from before the
            // layer filters so it can redo them one attribute at a time.
            JSONObject reply = page(filter(products, layers, null), request.query);
            reply.put("layers", layers(products, layers));
            return reply;
        });

        server.route("homeproductlists/", request -> {
            JSONObject list = null;
            JSONArray lists = server.data("home").getJSONArray("productlists");
            for (int i = 0; i < lists.length(); i++) {
                // The loop does not stop at a match, so if two lists share a productlist_id the
                // last one wins.
                if (lists.getJSONObject(i).getString("productlist_id").equals(request.id())) {
                    list = lists.getJSONObject(i);
                }
            }
            if (list == null) {
                throw new StoreServer.Error(404, "No such product list: " + request.id());
            }
            List<JSONObject> products = new ArrayList<>();
            JSONArray ids = list.getJSONArray("product_ids");
            // The result follows product_ids order: an id listed twice appears twice, and an id
            // with no product is dropped without error.
            for (int i = 0; i < ids.length(); i++) {
                for (JSONObject product : all(server)) {
                    if (product.getString("entity_id").equals(ids.getString(i))) {
                        products.add(product);
                    }
                }
            }
            // Home lists honour search and layer filters but answer no layers.
            products = filter(search(products, request.query.get("filter[q]")), layerFilters(request.query), null);
            JSONObject homeList = new JSONObject()
                    .put("productlist_id", list.getString("productlist_id"))
                    .put("list_title", list.getString("list_title"))
                    .put("product_array", page(products, request.query));
            return new JSONObject().put("homeproductlist", homeList);
        });
    }

    private static List<JSONObject> all(StoreServer server) throws JSONException {
        List<JSONObject> products = new ArrayList<>();
        JSONArray array = server.data("products").getJSONArray("products");
        for (int i = 0; i < array.length(); i++) {
            products.add(array.getJSONObject(i));
        }
        return products;
    }

    /** The products whose name holds the text, in any case; all of them for no text. */
    private static List<JSONObject> search(List<JSONObject> products, String query) {
        // A null or blank query returns the same list object, unfiltered.
        if (query == null || query.trim().isEmpty()) {
            return products;
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject product : products) {
            // The trimmed text is matched as a substring of the lowercased name, so "  Tee " finds
            // "Blue T-Shirt" only if the name holds "tee".
            if (product.optString("name").toLowerCase().contains(query.trim().toLowerCase())) {
                found.add(product);
            }
        }
        return found;
    }

    /** filter[layer][attribute]=value1,value2 of the query, by attribute. */
    private static Map<String, String> layerFilters(Map<String, String> query) {
        Map<String, String> filters = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            // A key lacking the closing bracket, such as filter[layer][color, is ignored.
            if (entry.getKey().startsWith(LAYER_PREFIX) && entry.getKey().endsWith("]")) {
                filters.put(entry.getKey().substring(LAYER_PREFIX.length(), entry.getKey().length() - 1),
                        entry.getValue());
            }
        }
        return filters;
    }

    /** The products whose attributes hold one of the values of each filter but the one skipped. */
    private static List<JSONObject> filter(List<JSONObject> products, Map<String, String> filters, String skip) {
        List<JSONObject> kept = new ArrayList<>();
        for (JSONObject product : products) {
            boolean keep = true;
            for (Map.Entry<String, String> entry : filters.entrySet()) {
                if (!entry.getKey().equals(skip)) {
                    // Wrapping both sides in commas matches whole values only: the filter
                    // "red,blue" gives ",red,blue,", which contains ",blue," but not ",lue,". A
                    // product without the attribute yields ",,", which matches only an empty
                    // filter value. All filters must match, so they combine with AND.
                    keep &= ("," + entry.getValue() + ",").contains("," + product.optString(entry.getKey()) + ",");
                }
            }
            if (keep) {
                kept.add(product);
            }
        }
        return kept;
    }

    /**
     * Each attribute's values with their counts among the products the other filters leave
     * ("layer_filter"), and the filters applied ("layer_state").
     */
    private static JSONObject layers(List<JSONObject> products, Map<String, String> filters) throws JSONException {
        JSONArray layerFilter = new JSONArray();
        JSONArray layerState = new JSONArray();
        for (String[] layer : LAYERS) {
            Map<String, Integer> counts = new TreeMap<>();
            // Skipping this layer's own filter makes each count show what picking that value
            // instead would give; the TreeMap orders the values alphabetically.
            for (JSONObject product : filter(products, filters, layer[0])) {
                String value = product.optString(layer[0]);
                // Products without the attribute are not counted.
                if (!value.isEmpty()) {
                    counts.merge(value, 1, Integer::sum);
                }
            }
            JSONArray values = new JSONArray();
            for (Map.Entry<String, Integer> count : counts.entrySet()) {
                values.put(new JSONObject().put("value", count.getKey()).put("label", count.getKey())
                        .put("count", count.getValue()));
            }
            // An attribute with no values among the products is left out of layer_filter.
            if (values.length() > 0) {
                layerFilter.put(new JSONObject().put("attribute", layer[0]).put("title", layer[1]).put("filter", values));
            }
            if (filters.containsKey(layer[0])) {
                JSONArray applied = new JSONArray();
                // The applied values are echoed from the query as given, whether or not any
                // product has them.
                for (String value : filters.get(layer[0]).split(",")) {
                    applied.put(new JSONObject().put("value", value).put("label", value));
                }
                layerState.put(new JSONObject().put("attribute", layer[0]).put("title", layer[1]).put("filter", applied));
            }
        }
        return new JSONObject().put("layer_filter", layerFilter).put("layer_state", layerState);
    }

    /**
     * The products sorted by order and dir (the list's own order when none), then the page that
     * offset and limit ask for: its products, their ids, the total and the orders offered, the
     * applied one marked default.
     */
    private static JSONObject page(List<JSONObject> products, Map<String, String> query)
            throws JSONException, StoreServer.Error {
        String order = query.getOrDefault("order", "position");
        // Any dir other than "desc", including none, sorts ascending.
        boolean desc = "desc".equals(query.get("dir"));
        List<JSONObject> sorted = new ArrayList<>(products);
        Comparator<JSONObject> comparator = null;
        if (order.equals("name") || order.equals("created_at")) {
            // Name and created_at are compared as lowercased text.
            comparator = Comparator.comparing(product -> product.optString(order).toLowerCase());
        } else if (order.equals("price")) {
            // optDouble gives NaN for a missing price, and Double.compare puts NaN after every
            // number, so such products come last when ascending.
            comparator = Comparator.comparingDouble(product ->
                    product.optJSONObject("app_prices").optDouble("price"));
        } else if (!order.equals("position")) {
            // Any order outside name, created_at, price and position is refused with 400.
            throw new StoreServer.Error(400, "Cannot sort by " + order);
        }
        if (comparator != null) {
            sorted.sort(desc ? comparator.reversed() : comparator);
        } else if (desc) {
            Collections.reverse(sorted);
        }
        // With 25 products, offset=20 and limit=10 the page holds items 20 to 24, five products. A
        // missing limit means all, a limit below 1 becomes 1, and an offset past the end gives an
        // empty page.
        int offset = Math.max(0, parseInt(query.get("offset"), 0));
        int limit = Math.max(1, parseInt(query.get("limit"), sorted.size()));
        JSONArray page = new JSONArray();
        JSONArray ids = new JSONArray();
        for (int i = offset; i < Math.min(sorted.size(), offset + limit); i++) {
            page.put(sorted.get(i));
            // all_ids lists only this page's ids, not those of every sorted product.
            ids.put(sorted.get(i).getString("entity_id"));
        }
        JSONArray orders = new JSONArray();
        for (String[] entry : ORDERS) {
            JSONObject sort = new JSONObject().put("key", entry[0]).put("value", entry[1]).put("direction", entry[2]);
            // The default mark needs key and direction to match; position with dir=desc matches no
            // entry, because ORDERS offers position only ascending.
            if (entry[0].equals(order) && entry[2].equals(desc ? "desc" : "asc")) {
                sort.put("default", "1");
            }
            orders.put(sort);
        }
        // total counts the sorted products before paging.
        return new JSONObject().put("products", page).put("total", sorted.size()).put("all_ids", ids)
                .put("orders", orders);
    }

    private static int parseInt(String text, int otherwise) {
        try {
            // Surrounding spaces are trimmed; null or non-numeric text gives the fallback.
            return text != null ? Integer.parseInt(text.trim()) : otherwise;
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static boolean contains(JSONArray array, String value) {
        // A null array gives false; optString compares numeric entries as text, so 5 matches "5".
        for (int i = 0; array != null && i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
