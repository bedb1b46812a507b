/*
 * Part of the store server stand-in (see StoreServer): the customers' accounts (sign in and out,
 * register, profile, forgotten password) from data/customers.json, their address books and their
 * orders. Customers, as registered and edited, are kept in state "customers" by email; addresses
 * in state "addresses", a JSONArray per customer email; orders are those checkout placed in state
 * "orders", each customer seeing only their own.
 */
package com.obvofen.stub;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CustomerApi {

    static void register(StoreServer server) {
        server.route("POST customers/login", request -> {
            JSONObject customer = customers(server).get(request.body.optString("email").trim().toLowerCase());
            if (customer == null || !customer.getString("password").equals(request.body.optString("password"))) {
                throw new StoreServer.Error(401, "Invalid login or password.");
            }
            request.session.customer = customer;
            return new JSONObject().put("customer", profile(customer));
        });

        server.route("GET customers/logout", request -> {
            request.session.customer = null;
            return new JSONObject().put("message", "You are signed out.");
        });

        server.route("POST customers", request -> {
            JSONObject body = request.body;
            for (String key : new String[]{"firstname", "lastname", "email", "password"}) {
                required(body, key);
            }
            String email = body.getString("email").trim().toLowerCase();
            Map<String, JSONObject> customers = customers(server);
            if (customers.containsKey(email)) {
                throw new StoreServer.Error(400, "There is already an account with this email address.");
            }
            int id = 0;
            for (JSONObject other : customers.values()) {
                id = Math.max(id, other.getInt("entity_id"));
            }
            JSONObject customer = new JSONObject().put("entity_id", String.valueOf(id + 1)).put("email", email)
                    .put("password", body.getString("password")).put("firstname", body.getString("firstname"))
                    .put("lastname", body.getString("lastname")).put("group_id", "1");
            customers.put(email, customer);
            request.session.customer = customer;
            return new JSONObject().put("customer", profile(customer));
        });

        // The current password confirms any change; a new one is set when change_password is "1".
        server.route("PUT customers/profile", request -> {
            JSONObject customer = signedIn(request);
            JSONObject body = request.body;
            if (!customer.getString("password").equals(body.optString("old_password"))) {
                throw new StoreServer.Error(401, "The current password is not correct.");
            }
            for (String key : new String[]{"firstname", "lastname", "email"}) {
                required(body, key);
            }
            String oldEmail = customer.getString("email");
            String email = body.getString("email").trim().toLowerCase();
            Map<String, JSONObject> customers = customers(server);
            if (!email.equals(oldEmail) && customers.containsKey(email)) {
                throw new StoreServer.Error(400, "There is already an account with this email address.");
            }
            if ("1".equals(body.optString("change_password"))) {
                required(body, "new_password");
                customer.put("password", body.getString("new_password"));
            }
            customer.put("firstname", body.getString("firstname")).put("lastname", body.getString("lastname"));
            if (!email.equals(oldEmail)) {
                JSONArray addresses = addresses(server, customer);
                customers.remove(oldEmail);
                customer.put("email", email);
                customers.put(email, customer);
                addressBooks(server).remove(oldEmail);
                addressBooks(server).put(email, addresses);
            }
            return new JSONObject().put("customer", profile(customer));
        });

        server.route("GET customers/forgetpassword", request -> {
            String email = request.query.getOrDefault("email", "").trim().toLowerCase();
            if (email.isEmpty()) {
                throw new StoreServer.Error(400, "Email is required.");
            }
            if (!customers(server).containsKey(email)) {
                throw new StoreServer.Error(404, "There is no account with the email " + email + ".");
            }
            return new JSONObject().put("message", "A link to reset your password has been sent to " + email + ".");
        });

        server.route("GET addresses", request -> {
            JSONArray addresses = addresses(server, signedIn(request));
            return new JSONObject().put("addresses", addresses).put("total", addresses.length());
        });

        server.route("POST addresses", request -> {
            JSONObject customer = signedIn(request);
            int id = 0;
            for (JSONArray book : addressBooks(server).values()) {
                for (int i = 0; i < book.length(); i++) {
                    id = Math.max(id, book.getJSONObject(i).getInt("entity_id"));
                }
            }
            JSONObject address = copyFields(request.body, new JSONObject()).put("entity_id", String.valueOf(id + 1));
            addresses(server, customer).put(address);
            return new JSONObject().put("address", address);
        });

        server.route("PUT addresses/", request -> {
            JSONObject address = addresses(server, signedIn(request)).getJSONObject(addressIndex(server, request));
            copyFields(request.body, address);
            return new JSONObject().put("address", address);
        });

        server.route("DELETE addresses/", request -> {
            JSONArray addresses = addresses(server, signedIn(request));
            addresses.remove(addressIndex(server, request));
            return new JSONObject().put("addresses", addresses);
        });

        // Newest first, "limit" from "offset".
        server.route("GET orders", request -> {
            List<JSONObject> orders = orders(server, signedIn(request));
            int offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(request.query.getOrDefault("limit", String.valueOf(orders.size())));
            JSONArray page = new JSONArray();
            for (int i = offset; i < orders.size() && i < offset + limit; i++) {
                page.put(orders.get(i));
            }
            return new JSONObject().put("orders", page).put("total", orders.size());
        });

        server.route("GET orders/", request -> {
            for (JSONObject order : orders(server, signedIn(request))) {
                if (order.getString("entity_id").equals(request.id())) {
                    return new JSONObject().put("order", order);
                }
            }
            throw new StoreServer.Error(404, "This order no longer exists.");
        });
    }

    /** The customers by email, first those of the data file. */
    @SuppressWarnings("unchecked")
    static synchronized Map<String, JSONObject> customers(StoreServer server) throws JSONException {
        Map<String, JSONObject> customers = (Map<String, JSONObject>) server.state.get("customers");
        if (customers == null) {
            customers = new LinkedHashMap<>();
            JSONArray list = server.data("customers").getJSONArray("customers");
            for (int i = 0; i < list.length(); i++) {
                JSONObject customer = new JSONObject(list.getJSONObject(i).toString());
                JSONArray addresses = (JSONArray) customer.remove("addresses");
                customers.put(customer.getString("email"), customer);
                addressBooks(server).put(customer.getString("email"), addresses);
            }
            server.state.put("customers", customers);
        }
        return customers;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, JSONArray> addressBooks(StoreServer server) {
        return (Map<String, JSONArray>) server.state.computeIfAbsent("addresses", key -> new LinkedHashMap<String, JSONArray>());
    }

    private static JSONArray addresses(StoreServer server, JSONObject customer) throws JSONException {
        return addressBooks(server).computeIfAbsent(customer.getString("email"), key -> new JSONArray());
    }

    private static int addressIndex(StoreServer server, StoreServer.Request request) throws Exception {
        JSONArray addresses = addresses(server, signedIn(request));
        for (int i = 0; i < addresses.length(); i++) {
            if (addresses.getJSONObject(i).getString("entity_id").equals(request.id())) {
                return i;
            }
        }
        throw new StoreServer.Error(404, "This address no longer exists.");
    }

    /** The body's fields into the address, all but its id. */
    private static JSONObject copyFields(JSONObject body, JSONObject address) throws JSONException {
        Iterator<String> keys = body.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!key.equals("entity_id")) {
                address.put(key, body.get(key));
            }
        }
        return address;
    }

    /**
     * The customer's orders, newest first, as the app reads them: items as "order_items", totals
     * as "total", the name shipped to as customer_firstname and customer_lastname.
     */
    private static List<JSONObject> orders(StoreServer server, JSONObject customer) throws JSONException {
        List<JSONObject> result = new ArrayList<>();
        JSONArray orders = (JSONArray) server.state.get("orders");
        for (int i = orders != null ? orders.length() - 1 : -1; i >= 0; i--) {
            JSONObject order = orders.getJSONObject(i);
            if (!customer.getString("email").equals(order.optString("customer_email"))) {
                continue;
            }
            JSONObject view = new JSONObject(order.toString());
            view.put("order_items", view.remove("items"));
            view.put("total", view.remove("totals"));
            JSONObject shipTo = view.optJSONObject("shipping_address");
            view.put("customer_firstname", shipTo != null ? shipTo.optString("firstname") : customer.getString("firstname"));
            view.put("customer_lastname", shipTo != null ? shipTo.optString("lastname") : customer.getString("lastname"));
            result.add(view);
        }
        return result;
    }

    private static JSONObject signedIn(StoreServer.Request request) throws StoreServer.Error {
        if (request.session.customer == null) {
            throw new StoreServer.Error(401, "Please sign in first.");
        }
        return request.session.customer;
    }

    private static void required(JSONObject body, String key) throws StoreServer.Error {
        if (body.optString(key).trim().isEmpty()) {
            throw new StoreServer.Error(400, key + " is required.");
        }
    }

    /** The customer as the app sees it: no password. */
    private static JSONObject profile(JSONObject customer) throws JSONException {
        JSONObject profile = new JSONObject(customer.toString());
        profile.remove("password");
        return profile;
    }
}
