/*
 * Part of the store server stand-in (see StoreServer): the session's cart. POST quoteitems adds
 * the product the body names ("product", "qty", and its choices: "options" for custom options,
 * "super_attribute" for a configurable product, "bundle_option" and "bundle_option_qty" for a
 * bundle, "super_group" for the items of a grouped product, each of which becomes an item of its
 * own), priced from data/products.json and the choices; a required choice left out is refused.
 * It answers the cart's items, "cart_total" (the number of pieces in the cart) and a "message".
 * GET quoteitems answers the cart: "quote_items", their "total" (see totals), "cart_total" and
 * "is_can_checkout" (whether every product can still be sold, with a "message" when not). PUT
 * quoteitems takes {item_id: new quantity, ...}, "0" removing the item, and answers the cart.
 *
 * The cart is request.session.state's "quote_items", a JSONArray of items:
 * {item_id, product_id, name, sku, qty, price (one piece with its choices), row_total,
 * row_total_incl_tax (with the tax_percent of data/checkout.json), image, option: [{option_title,
 * option_value}], product (the product as data/products.json holds it)}; amounts are strings with
 * two decimals. A product added again with the same choices adds to its item's quantity.
 */
package com.obvofen.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class CartApi {

    private static final String REQUIRED = "Please specify the product's required option(s).";

    static void register(StoreServer server) {
        server.route("POST quoteitems", request -> {
            JSONObject body = request.body;
            JSONObject product = HomeApi.product(server, body.optString("product"));
            if (!"1".equals(product.optString("is_salable"))) {
                throw new StoreServer.Error(400, "This product is out of stock.");
            }
            int qty = body.has("qty") ? body.optInt("qty") : 1;
            if (qty <= 0) {
                throw new StoreServer.Error(400, "Please specify the quantity of product(s).");
            }
            JSONArray items = quoteItems(server, request.session);
            JSONObject options = product.optJSONObject("app_options");
            if ("grouped".equals(product.optString("type_id"))) {
                addGroup(server, request.session, items, body.optJSONObject("super_group"));
            } else {
                JSONArray chosen = new JSONArray();
                double price = "bundle".equals(product.optString("type_id")) ? 0
                        : Double.parseDouble(product.getJSONObject("app_prices").getString("price"));
                if (options != null && options.has("configurable_options")) {
                    price += configurable(options.getJSONObject("configurable_options"),
                            body.optJSONObject("super_attribute"), chosen);
                }
                if (options != null && options.has("bundle_options")) {
                    price += bundle(options.getJSONObject("bundle_options"), body.optJSONObject("bundle_option"),
                            body.optJSONObject("bundle_option_qty"), chosen);
                }
                if (options != null && options.has("custom_options")) {
                    price += custom(options.getJSONArray("custom_options"), body, chosen);
                }
                add(server, request.session, items, product, qty, price, chosen);
            }

            return new JSONObject().put("quoteitems", items).put("cart_total", count(items))
                    .put("message", new JSONArray().put(product.getString("name") + " was added to your shopping cart."));
        });

        server.route("GET quoteitems", request -> cart(server, request.session));

        server.route("PUT quoteitems", request -> {
            JSONArray items = quoteItems(server, request.session);
            Iterator<String> ids = request.body.keys();
            while (ids.hasNext()) {
                String id = ids.next();
                int index = -1;
                for (int i = 0; i < items.length(); i++) {
                    if (items.getJSONObject(i).getString("item_id").equals(id)) {
                        index = i;
                    }
                }
                if (index < 0) {
                    throw new StoreServer.Error(404, "This item is not in your shopping cart.");
                }
                int qty;
                try {
                    qty = Integer.parseInt(request.body.getString(id).trim());
                } catch (NumberFormatException e) {
                    qty = -1;
                }
                if (qty < 0) {
                    throw new StoreServer.Error(400, "Please specify the quantity of product(s).");
                }
                if (qty == 0) {
                    items.remove(index);
                } else {
                    setQty(server, items.getJSONObject(index), qty);
                }
            }
            return cart(server, request.session);
        });
    }

    /** The cart as the cart page reads it. */
    private static JSONObject cart(StoreServer server, StoreServer.Session session) throws JSONException {
        JSONArray items = quoteItems(server, session);
        boolean salable = true;
        for (int i = 0; i < items.length(); i++) {
            salable &= "1".equals(items.getJSONObject(i).getJSONObject("product").optString("is_salable"));
        }
        JSONObject cart = new JSONObject().put("quote_items", items).put("total", totals(server, items, 0))
                .put("cart_total", count(items)).put("is_can_checkout", salable);
        if (!salable) {
            cart.put("message", new JSONArray().put("Some of the products are out of stock."));
        }
        return cart;
    }

    /** The number of pieces in the cart. */
    private static String count(JSONArray items) throws JSONException {
        int count = 0;
        for (int i = 0; i < items.length(); i++) {
            count += items.getJSONObject(i).getInt("qty");
        }
        return String.valueOf(count);
    }

    /** The session's cart, empty at first. */
    static JSONArray quoteItems(StoreServer server, StoreServer.Session session) {
        JSONArray items = (JSONArray) session.state.get("quote_items");
        if (items == null) {
            items = new JSONArray();
            session.state.put("quote_items", items);
        }
        return items;
    }

    /**
     * The totals of the items and a shipping fee, taxed at data/checkout.json's tax_percent, in
     * the keys the app's totals read.
     */
    static JSONObject totals(StoreServer server, JSONArray items, double fee) throws JSONException {
        double subtotal = 0;
        double subtotalInclTax = 0;
        for (int i = 0; i < items.length(); i++) {
            subtotal += Double.parseDouble(items.getJSONObject(i).getString("row_total"));
            subtotalInclTax += Double.parseDouble(items.getJSONObject(i).getString("row_total_incl_tax"));
        }
        double feeInclTax = withTax(server, fee);
        return new JSONObject()
                .put("subtotal", amount(subtotal))
                .put("subtotal_excl_tax", amount(subtotal))
                .put("subtotal_incl_tax", amount(subtotalInclTax))
                .put("shipping_hand", amount(fee))
                .put("shipping_hand_excl_tax", amount(fee))
                .put("shipping_hand_incl_tax", amount(feeInclTax))
                .put("tax", amount(subtotalInclTax - subtotal + feeInclTax - fee))
                .put("grand_total_excl_tax", amount(subtotal + fee))
                .put("grand_total_incl_tax", amount(subtotalInclTax + feeInclTax))
                .put("grand_total", amount(subtotalInclTax + feeInclTax));
    }

    /** Each item of the group with a quantity above 0 goes in as its own product. */
    private static void addGroup(StoreServer server, StoreServer.Session session, JSONArray items, JSONObject group)
            throws Exception {
        List<String> ids = new ArrayList<>();
        if (group != null) {
            Iterator<String> keys = group.keys();
            while (keys.hasNext()) {
                String id = keys.next();
                if (group.optInt(id) > 0) {
                    ids.add(id);
                }
            }
        }
        if (ids.isEmpty()) {
            throw new StoreServer.Error(400, "Please specify the quantity of product(s).");
        }
        for (String id : ids) {
            JSONObject child = HomeApi.product(server, id);
            add(server, session, items, child, group.optInt(id),
                    Double.parseDouble(child.getJSONObject("app_prices").getString("price")), new JSONArray());
        }
    }

    /** Every attribute needs one of its values; each value adds its price. */
    private static double configurable(JSONObject config, JSONObject chosen, JSONArray rows) throws Exception {
        double price = 0;
        JSONObject attributes = config.getJSONObject("attributes");
        Iterator<String> keys = attributes.keys();
        while (keys.hasNext()) {
            JSONObject attribute = attributes.getJSONObject(keys.next());
            String valueId = chosen != null ? chosen.optString(attribute.getString("id"), null) : null;
            JSONObject value = find(attribute.getJSONArray("options"), "id", valueId);
            if (value == null) {
                throw new StoreServer.Error(400, REQUIRED);
            }
            price += Double.parseDouble(value.getString("price"));
            rows.put(row(attribute.getString("label"), value.getString("label")));
        }
        return price;
    }

    /** Each chosen selection adds its price times its quantity; a required item needs one. */
    private static double bundle(JSONObject bundle, JSONObject chosen, JSONObject qtys, JSONArray rows)
            throws Exception {
        double price = 0;
        JSONObject options = bundle.getJSONObject("options");
        Iterator<String> keys = options.keys();
        while (keys.hasNext()) {
            String optionId = keys.next();
            JSONObject option = options.getJSONObject(optionId);
            List<String> ids = ids(chosen != null ? chosen.opt(optionId) : null);
            if (ids.isEmpty() && "1".equals(option.optString("isRequired"))) {
                throw new StoreServer.Error(400, REQUIRED);
            }
            for (String id : ids) {
                JSONObject selection = option.getJSONObject("selections").optJSONObject(id);
                if (selection == null) {
                    throw new StoreServer.Error(400, "This option is not available.");
                }
                int qty = ids.size() == 1 && qtys != null && qtys.has(optionId) ? qtys.optInt(optionId)
                        : selection.getInt("qty");
                price += Double.parseDouble(selection.getString("price")) * qty;
                rows.put(row(option.getString("title"), qty + " x " + selection.getString("name")));
            }
        }
        return price;
    }

    /** Each chosen value adds its price; a required option needs a value. */
    private static double custom(JSONArray customOptions, JSONObject body, JSONArray rows) throws Exception {
        double price = 0;
        JSONObject chosen = body.optJSONObject("options");
        for (int i = 0; i < customOptions.length(); i++) {
            JSONObject option = customOptions.getJSONObject(i);
            JSONArray values = option.getJSONArray("values");
            String type = option.getString("type");
            Object raw = chosen != null ? chosen.opt(option.getString("id")) : null;
            List<String> shown = new ArrayList<>();
            double optionPrice = 0;
            if (type.equals("field") || type.equals("area")) {
                if (raw instanceof String && !((String) raw).trim().isEmpty()) {
                    shown.add((String) raw);
                    optionPrice = values.getJSONObject(0).getDouble("price");
                }
            } else if (type.equals("date") || type.equals("time") || type.equals("date_time")) {
                if (raw != null) {
                    shown.add(dateTime(raw instanceof JSONObject ? (JSONObject) raw : new JSONObject(raw.toString())));
                    optionPrice = values.getJSONObject(0).getDouble("price");
                }
            } else if (type.equals("file")) {
                JSONObject file = body.optJSONObject(option.optString("key"));
                if (file != null) {
                    shown.add(file.getString("name"));
                    optionPrice = values.getJSONObject(0).getDouble("price");
                }
            } else {
                for (String id : ids(raw)) {
                    JSONObject value = find(values, "id", id);
                    if (value == null) {
                        throw new StoreServer.Error(400, "This option is not available.");
                    }
                    shown.add(value.getString("title"));
                    optionPrice += value.getDouble("price");
                }
            }
            if (shown.isEmpty()) {
                if ("1".equals(option.optString("isRequired"))) {
                    throw new StoreServer.Error(400, REQUIRED);
                }
                continue;
            }
            price += optionPrice;
            rows.put(row(option.getString("title"), String.join(", ", shown)));
        }
        return price;
    }

    /** A date as year-month-day and a time as hour:minute with its day part, as far as given. */
    private static String dateTime(JSONObject value) {
        StringBuilder text = new StringBuilder();
        if (value.has("year")) {
            text.append(String.format(Locale.US, "%04d-%02d-%02d", value.optInt("year"), value.optInt("month"),
                    value.optInt("day")));
        }
        if (value.has("hour")) {
            text.append(text.length() > 0 ? " " : "").append(String.format(Locale.US, "%02d:%02d", value.optInt("hour"),
                    value.optInt("minute")));
            if (value.has("day_part")) {
                text.append(" ").append(value.optString("day_part"));
            }
        }
        return text.toString();
    }

    /** One id, or an array of them, as a list. */
    private static List<String> ids(Object raw) {
        List<String> ids = new ArrayList<>();
        if (raw instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) raw).length(); i++) {
                ids.add(((JSONArray) raw).optString(i));
            }
        } else if (raw != null && !raw.toString().isEmpty()) {
            ids.add(raw.toString());
        }
        return ids;
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; value != null && i < array.length(); i++) {
            if (array.getJSONObject(i).getString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject row(String title, String value) throws JSONException {
        return new JSONObject().put("option_title", title).put("option_value", value);
    }

    /** Adds the pieces to the item of the same product and choices, or as a new item. */
    private static void add(StoreServer server, StoreServer.Session session, JSONArray items, JSONObject product,
                            int qty, double price, JSONArray rows) throws JSONException {
        JSONObject item = null;
        for (int i = 0; i < items.length(); i++) {
            JSONObject existing = items.getJSONObject(i);
            if (existing.getString("product_id").equals(product.getString("entity_id"))
                    && existing.getJSONArray("option").toString().equals(rows.toString())) {
                item = existing;
            }
        }
        if (item == null) {
            int lastId = (int) session.state.getOrDefault("quote_item_last_id", 0) + 1;
            session.state.put("quote_item_last_id", lastId);
            JSONArray images = product.optJSONArray("images");
            item = new JSONObject().put("item_id", String.valueOf(lastId))
                    .put("product_id", product.getString("entity_id"))
                    .put("name", product.getString("name"))
                    .put("sku", product.optString("sku"))
                    .put("qty", "0")
                    .put("price", amount(price))
                    .put("image", images != null && images.length() > 0 ? images.getJSONObject(0).getString("url") : "")
                    .put("option", rows)
                    .put("product", product);
            items.put(item);
        }
        setQty(server, item, item.getInt("qty") + qty);
    }

    /** The item's quantity and its row totals. */
    private static void setQty(StoreServer server, JSONObject item, int qty) throws JSONException {
        double rowTotal = Double.parseDouble(item.getString("price")) * qty;
        item.put("qty", String.valueOf(qty));
        item.put("row_total", amount(rowTotal));
        item.put("row_total_incl_tax", amount(withTax(server, rowTotal)));
    }

    private static double withTax(StoreServer server, double amount) {
        double percent = Double.parseDouble(server.data("checkout").optString("tax_percent", "0"));
        return Math.round(amount * (100 + percent)) / 100.0;
    }

    private static String amount(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
