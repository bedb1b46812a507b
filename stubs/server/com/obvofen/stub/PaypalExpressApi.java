/*
 * Part of the store server stand-in (see StoreServer): PayPal Express checkout, from the session's
 * cart and addresses. GET ppexpressapis/start answers, under "ppexpressapi", the PayPal page to
 * send the customer to ("url": a page of the gateway stand-in's path with a token and the cart's
 * grand total; no screen of the app opens it yet) and "review_address": "1" when checkout holds no
 * shipping address yet, so the customer has to review the one PayPal brings back, else "0"; an
 * empty cart is refused. GET ppexpressapis/checkout_address answers the shipping and billing
 * addresses: those chosen at checkout, else the signed-in customer's first saved address; with
 * none it is refused.
 */
package com.obvofen.stub;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class PaypalExpressApi {

    static void register(StoreServer server) {
        server.route("GET ppexpressapis/start", request -> {
            JSONArray items = CartApi.quoteItems(server, request.session);
            if (items.length() == 0) {
                throw new StoreServer.Error(400, "Your shopping cart is empty");
            }
            JSONObject totals = CartApi.totals(server, items, 0);
            JSONObject checkout = (JSONObject) request.session.state.get("checkout");
            boolean hasAddress = checkout != null && checkout.has("s_address");
            String token = "EC-" + request.session.id.substring(0, 8).toUpperCase();
            return new JSONObject().put("ppexpressapi", new JSONObject()
                    .put("url", server.getBaseUrl() + GatewayApi.PATH + "paypal/express?token=" + token
                            + "&amount=" + totals.getString("grand_total"))
                    .put("review_address", hasAddress ? "0" : "1"));
        });

        server.route("GET ppexpressapis/checkout_address", request -> {
            JSONObject checkout = (JSONObject) request.session.state.get("checkout");
            JSONObject shipping = checkout != null ? checkout.optJSONObject("s_address") : null;
            JSONObject billing = checkout != null ? checkout.optJSONObject("b_address") : null;
            if (shipping == null && request.session.customer != null) {
                CustomerApi.customers(server);
                @SuppressWarnings("unchecked")
                JSONArray saved = ((Map<String, JSONArray>) server.state.get("addresses"))
                        .get(request.session.customer.getString("email"));
                shipping = saved != null && saved.length() > 0 ? saved.getJSONObject(0) : null;
            }
            if (shipping == null) {
                throw new StoreServer.Error(400, "No address to ship to");
            }
            return new JSONObject().put("ppexpressapi", new JSONObject()
                    .put("shipping_address", shipping)
                    .put("billing_address", billing != null ? billing : shipping));
        });
    }
}
