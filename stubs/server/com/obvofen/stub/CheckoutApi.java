/*
 * Part of the store server stand-in (see StoreServer): checkout. PUT checkout takes the customer's
 * choices (b_address, s_address, s_method, p_method: any of them) into the session and answers
 * the review order: addresses, the shipping and payment methods of data/checkout.json with the
 * chosen ones marked, the cart's items and the totals with the chosen shipping fee. POST orders
 * places the order from the session's cart and choices: the order is kept in the server's
 * "orders" (a JSONArray of orders: entity_id, increment_id, customer_email (null for a guest),
 * created_at, status, items, shipping_address, billing_address, shipping_method, payment_method,
 * totals) and the cart empties.
 */
package com.obvofen.stub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CheckoutApi {

    static void register(StoreServer server) {
        server.route("PUT checkout", request -> {
            JSONObject choices = choices(request.session);
            for (String key : new String[]{"b_address", "s_address"}) {
                if (request.body.has(key)) {
                    choices.put(key, request.body.getJSONObject(key));
                }
            }
            if (request.body.has("s_method")) {
                choices.put("s_method", find(server, "shipping_methods", "s_method_code",
                        request.body.getString("s_method")).getString("s_method_code"));
            }
            if (request.body.has("p_method")) {
                choices.put("p_method", find(server, "payment_methods", "payment_method",
                        request.body.getString("p_method")).getString("payment_method"));
            }
            JSONArray items = cartItems(server, request.session);
            JSONObject shipping = chosen(server, "shipping_methods", "s_method_code", choices.optString("s_method"));

            JSONObject review = new JSONObject();
            review.put("billing_address", choices.opt("b_address"));
            review.put("shipping_address", choices.opt("s_address"));
            review.put("shipping", marked(server, "shipping_methods", "s_method_code",
                    choices.optString("s_method"), "s_method_selected"));
            review.put("payment", marked(server, "payment_methods", "payment_method",
                    choices.optString("p_method"), "is_selected"));
            review.put("quote_items", items);
            review.put("total", CartApi.totals(server, items, fee(shipping)));
            return new JSONObject().put("review_order", review);
        });

        server.route("POST orders", request -> {
            JSONObject choices = choices(request.session);
            JSONArray items = cartItems(server, request.session);
            if (!choices.has("b_address") || !choices.has("s_address")) {
                throw new StoreServer.Error(400, "Please choose the addresses of the order");
            }
            JSONObject shipping = chosen(server, "shipping_methods", "s_method_code", choices.optString("s_method"));
            if (shipping == null) {
                throw new StoreServer.Error(400, "Please choose a shipping method");
            }
            JSONObject payment = chosen(server, "payment_methods", "payment_method", choices.optString("p_method"));
            if (payment == null || !payment.getString("payment_method").equals(request.body.optString("p_method"))) {
                throw new StoreServer.Error(400, "Please choose a payment method");
            }

            JSONArray orders = orders(server);
            int id = orders.length() + 1;
            JSONArray ordered = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = new JSONObject(items.getJSONObject(i).toString());
                item.put("qty_ordered", item.get("qty"));
                ordered.put(item);
            }
            JSONObject order = new JSONObject();
            order.put("entity_id", String.valueOf(id));
            order.put("increment_id", String.valueOf(100000000 + id));
            order.put("customer_email", request.session.customer != null
                    ? request.session.customer.opt("email") : JSONObject.NULL);
            order.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            order.put("status", "pending");
            order.put("items", ordered);
            order.put("shipping_address", choices.get("s_address"));
            order.put("billing_address", choices.get("b_address"));
            order.put("shipping_method", shipping.getString("s_carrier_title") + " - " + shipping.getString("s_method_title"));
            order.put("payment_method", payment.getString("title"));
            order.put("totals", CartApi.totals(server, items, fee(shipping)));
            orders.put(order);

            request.session.state.put("quote_items", new JSONArray());
            request.session.state.remove("checkout");
            return new JSONObject().put("order", order);
        });
    }

    /** The placed orders of every session. */
    static synchronized JSONArray orders(StoreServer server) {
        JSONArray orders = (JSONArray) server.state.get("orders");
        if (orders == null) {
            orders = new JSONArray();
            server.state.put("orders", orders);
        }
        return orders;
    }

    private static JSONObject choices(StoreServer.Session session) {
        JSONObject choices = (JSONObject) session.state.get("checkout");
        if (choices == null) {
            choices = new JSONObject();
            session.state.put("checkout", choices);
        }
        return choices;
    }

    private static JSONArray cartItems(StoreServer server, StoreServer.Session session) throws Exception {
        JSONArray items = CartApi.quoteItems(server, session);
        if (items.length() == 0) {
            throw new StoreServer.Error(400, "Your shopping cart is empty");
        }
        return items;
    }

    /** The method of the data file's list whose key is value; an unknown one is refused. */
    private static JSONObject find(StoreServer server, String list, String key, String value) throws Exception {
        JSONObject method = chosen(server, list, key, value);
        if (method == null) {
            throw new StoreServer.Error(400, "This method is not available: " + value);
        }
        return method;
    }

    private static JSONObject chosen(StoreServer server, String list, String key, String value) throws JSONException {
        JSONArray methods = server.data("checkout").getJSONArray(list);
        for (int i = 0; i < methods.length(); i++) {
            if (methods.getJSONObject(i).getString(key).equals(value)) {
                return methods.getJSONObject(i);
            }
        }
        return null;
    }

    /** The data file's methods, each with the flag saying whether it is the chosen one. */
    private static JSONArray marked(StoreServer server, String list, String key, String value, String flag)
            throws JSONException {
        JSONArray methods = server.data("checkout").getJSONArray(list);
        JSONArray result = new JSONArray();
        for (int i = 0; i < methods.length(); i++) {
            JSONObject method = new JSONObject(methods.getJSONObject(i).toString());
            method.put(flag, method.getString(key).equals(value) ? "1" : "0");
            result.put(method);
        }
        return result;
    }

    private static double fee(JSONObject shipping) throws JSONException {
        return shipping == null ? 0 : Double.parseDouble(shipping.getString("s_method_fee"));
    }
}
