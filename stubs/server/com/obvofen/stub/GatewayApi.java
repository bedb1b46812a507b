/*
 * Part of the store server stand-in (see StoreServer): a stand-in for the card payment gateways
 * the app hands payments to, under /gateway/ (the app's "gateway_url" setting). It is no gateway:
 * it moves no money and asks no bank; it answers from the request by these rules:
 *   - the merchant (pt_merchant_email, pt_secret_key) must be one of data/gateway.json's,
 *     and the amount a positive number, else the payment is refused with no transaction;
 *   - a card number of fewer than 12 or more than 19 digits is refused with no transaction;
 *   - a number starting with 4000 asks for 3-D Secure first: the check page's "Authenticate"
 *     goes on with the rules below, its "Cancel" refuses;
 *   - a number starting with 5000 asks for 3-D Secure through MIGS (processor 2), the same way;
 *   - a number ending in an even digit is accepted (response code 100), an odd one refused.
 * Paths:
 *   POST paytab/pay (JSON: the pt_ values, cc_number, cc_holder_name, cc_expiry, cc_cvv):
 *     transaction_id, response_code, result, merchant_title; for 3-D Secure a "secure" object
 *     (processor 1, merchant_id, acs_url, pa_req, xid) instead of the result; through MIGS a
 *     "secure" object (processor 2, merchant_id, migs3d_url) with the vpc_ fields of the request,
 *     vpc_ReturnURL being the app's callback address and vpc_SecureHash signed with the secret key.
 *   POST paytab/acs (form: PaReq, MD, TermUrl): the 3-D Secure check page;
 *   POST paytab/migs (form: the vpc_ fields): the same page for vpc_MerchTxnRef and vpc_ReturnURL;
 *   POST paytab/acs/complete (form: MD, TermUrl, answer yes|no): redirects to
 *     TermUrl?response_code=...&result=...
 *   GET ccavenue/pay?order_id&amount&currency: the payment page of a placed order (one of the
 *     store's "orders", by its number) with a link to pay (ccavenue/confirm) and one to cancel
 *     (ccavenue/abort); for no such order or no positive amount it redirects to ccavenue/fail.
 *   GET ccavenue/confirm|abort?order_id: marks the order paid ("processing") or "canceled",
 *     and redirects to ccavenue/success or ccavenue/cancel.
 *   GET ccavenue/success|fail|cancel: a page naming the result (the app stops at its URL).
 */
package com.obvofen.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

class GatewayApi {

    static final String PATH = "gateway/";
    /** Where the app waits for a MIGS check's result: the transaction and the merchant id follow. */
    static final String CALLBACK = "https://www.eldeno.com/apiv3/payer_auth_complete/";

    static void register(StoreServer server) {
        server.context(PATH, exchange -> {
            String raw = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            server.received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                    + (raw != null ? "?" + URLDecoder.decode(raw, "UTF-8") : ""));
            server.receivedBodies.add(body);
            try {
                String path = exchange.getRequestURI().getPath().substring(PATH.length() + 1);
                Map<String, String> query = form(raw);
                String gateway = server.getBaseUrl() + PATH;
                synchronized (server) {
                    switch (exchange.getRequestMethod() + " " + path) {
                        case "POST paytab/pay":
                            send(exchange, 200, "application/json", pay(server, gateway, new JSONObject(body)).toString());
                            break;
                        case "POST paytab/acs":
                            check(server, exchange, gateway, form(body));
                            break;
                        case "POST paytab/migs":
                            Map<String, String> migs = form(body);
                            migs.put("MD", migs.get("vpc_MerchTxnRef"));
                            migs.put("TermUrl", migs.get("vpc_ReturnURL"));
                            check(server, exchange, gateway, migs);
                            break;
                        case "POST paytab/acs/complete":
                            complete(server, exchange, form(body));
                            break;
                        case "GET ccavenue/pay":
                            ccavenue(server, exchange, gateway, query);
                            break;
                        case "GET ccavenue/confirm":
                        case "GET ccavenue/abort":
                            boolean paid = path.endsWith("confirm");
                            JSONObject order = order(server, query.get("order_id"));
                            if (order != null) {
                                order.put("status", paid ? "processing" : "canceled");
                            }
                            redirect(exchange, gateway + "ccavenue/" + (order == null ? "fail" : paid ? "success" : "cancel")
                                    + "?order_id=" + URLEncoder.encode(query.getOrDefault("order_id", ""), "UTF-8"));
                            break;
                        case "GET ccavenue/success":
                        case "GET ccavenue/fail":
                        case "GET ccavenue/cancel":
                            send(exchange, 200, "text/html", "<html><body><p>Payment: " + path.substring(9)
                                    + "</p></body></html>");
                            break;
                        default:
                            send(exchange, 404, "text/html", "<html><body>Not found</body></html>");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/html", "<html><body>" + html(String.valueOf(e)) + "</body></html>");
            }
        });
    }

    /** The card payment: refused, accepted, or held for its 3-D Secure check. */
    private static JSONObject pay(StoreServer server, String gateway, JSONObject request) throws Exception {
        JSONObject merchant = merchant(server, request.optString("pt_merchant_email"), request.optString("pt_secret_key"));
        JSONObject reply = new JSONObject().put("transaction_id", "");
        if (merchant == null) {
            return reply.put("response_code", "4001").put("result", "Invalid merchant credentials");
        }
        reply.put("merchant_title", merchant.getString("title"));
        double amount;
        try {
            amount = Double.parseDouble(request.optString("pt_amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        String card = request.optString("cc_number");
        if (amount <= 0) {
            return reply.put("response_code", "4002").put("result", "Invalid amount");
        }
        if (!card.matches("[0-9]{12,19}")) {
            return reply.put("response_code", "4003").put("result", "Invalid card number");
        }
        JSONObject transaction = new JSONObject().put("id", "PT" + (100001 + transactions(server).size()))
                .put("card", card).put("amount", request.optString("pt_amount"))
                .put("currency", request.optString("pt_currency_code")).put("order_id", request.optString("pt_order_id"));
        transactions(server).put(transaction.getString("id"), transaction);
        reply.put("transaction_id", transaction.getString("id"));
        if (card.startsWith("4000")) {
            String paReq = Base64.getEncoder().encodeToString((transaction.getString("id") + ";" + transaction.getString("amount")
                    + ";" + transaction.getString("currency")).getBytes(StandardCharsets.UTF_8));
            return reply.put("secure", new JSONObject().put("processor", 1).put("merchant_id", merchant.getString("merchant_id"))
                    .put("acs_url", gateway + "paytab/acs").put("pa_req", paReq).put("xid", transaction.getString("id")));
        }
        if (card.startsWith("5000")) {
            String id = transaction.getString("id"), merchantId = merchant.getString("merchant_id");
            String[] vpc = {"AccessCode", merchant.getString("access_code"), "Amount", String.valueOf(Math.round(amount * 100)),
                    "CardExp", request.optString("cc_expiry").replaceAll("(\\d+)/(\\d+)", "$2$1"), "CardNum", card,
                    "CardSecurityCode", request.optString("cc_cvv"), "Command", "pay", "Currency", transaction.getString("currency"),
                    "MerchTxnRef", id, "Merchant", merchantId, "OrderInfo", transaction.getString("order_id"),
                    "ReturnURL", CALLBACK + id + "/" + merchantId, "Version", "1", "card", "Mastercard", "gateway", "threeDSecure"};
            JSONObject secure = new JSONObject().put("processor", 2).put("merchant_id", merchantId)
                    .put("migs3d_url", gateway + "paytab/migs").put("vpc_SecureHashType", "SHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(merchant.getString("secret_key").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            for (int i = 0; i < vpc.length; i += 2) {
                secure.put("vpc_" + vpc[i], vpc[i + 1]);
                mac.update(((i == 0 ? "" : "&") + "vpc_" + vpc[i] + "=" + vpc[i + 1]).getBytes(StandardCharsets.UTF_8));
            }
            return reply.put("secure", secure.put("vpc_SecureHash", HexFormat.of().withUpperCase().formatHex(mac.doFinal())));
        }
        return decide(transaction, reply);
    }

    /** Accepts a card ending in an even digit, refuses one ending in an odd digit. */
    private static JSONObject decide(JSONObject transaction, JSONObject reply) throws Exception {
        String card = transaction.getString("card");
        boolean accepted = (card.charAt(card.length() - 1) - '0') % 2 == 0;
        transaction.put("status", accepted ? "paid" : "refused");
        return accepted ? reply.put("response_code", "100").put("result", "Payment of " + transaction.getString("currency")
                + " " + transaction.getString("amount") + " approved")
                : reply.put("response_code", "481").put("result", "Card declined by the bank");
    }

    /** The 3-D Secure check page of a held transaction. */
    private static void check(StoreServer server, HttpExchange exchange, String gateway, Map<String, String> form) throws Exception {
        JSONObject transaction = transactions(server).get(form.get("MD"));
        if (transaction == null || !transaction.optString("status").isEmpty()) {
            send(exchange, 404, "text/html", "<html><body>No payment to check</body></html>");
            return;
        }
        String card = transaction.getString("card");
        StringBuilder page = new StringBuilder("<html><body><p>Confirm the payment of ")
                .append(html(transaction.getString("currency") + " " + transaction.getString("amount")))
                .append(" with the card ending in ").append(card.substring(card.length() - 4)).append("</p>");
        for (String answer : new String[]{"yes", "no"}) {
            page.append("<form method=\"post\" action=\"").append(gateway).append("paytab/acs/complete\">")
                    .append("<input type=\"hidden\" name=\"MD\" value=\"").append(html(form.get("MD"))).append("\"/>")
                    .append("<input type=\"hidden\" name=\"TermUrl\" value=\"").append(html(form.get("TermUrl"))).append("\"/>")
                    .append("<input type=\"hidden\" name=\"answer\" value=\"").append(answer).append("\"/>")
                    .append("<input type=\"submit\" value=\"").append(answer.equals("yes") ? "Authenticate" : "Cancel")
                    .append("\"/></form>");
        }
        send(exchange, 200, "text/html", page.append("</body></html>").toString());
    }

    /** The answer to the check: back to the caller's TermUrl with the payment's result. */
    private static void complete(StoreServer server, HttpExchange exchange, Map<String, String> form) throws Exception {
        JSONObject transaction = transactions(server).get(form.get("MD"));
        if (transaction == null || !transaction.optString("status").isEmpty()) {
            send(exchange, 404, "text/html", "<html><body>No payment to check</body></html>");
            return;
        }
        JSONObject reply = new JSONObject();
        if ("yes".equals(form.get("answer"))) {
            decide(transaction, reply);
        } else {
            transaction.put("status", "refused");
            reply.put("response_code", "4005").put("result", "3-D Secure authentication failed");
        }
        redirect(exchange, form.get("TermUrl") + "?response_code=" + reply.getString("response_code")
                + "&result=" + URLEncoder.encode(reply.getString("result"), "UTF-8"));
    }

    /** CCAvenue's payment page for the order of the request. */
    private static void ccavenue(StoreServer server, HttpExchange exchange, String gateway, Map<String, String> query) throws Exception {
        String orderId = URLEncoder.encode(query.getOrDefault("order_id", ""), "UTF-8");
        double amount;
        try {
            amount = Double.parseDouble(query.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (order(server, query.get("order_id")) == null || amount <= 0) {
            redirect(exchange, gateway + "ccavenue/fail?order_id=" + orderId);
            return;
        }
        send(exchange, 200, "text/html", "<html><body><p>Order #" + html(query.get("order_id")) + "</p><p>"
                + html(query.getOrDefault("currency", "") + " " + query.get("amount")) + "</p>"
                + "<a id=\"pay\" href=\"" + gateway + "ccavenue/confirm?order_id=" + orderId + "\">Pay</a> "
                + "<a id=\"cancel\" href=\"" + gateway + "ccavenue/abort?order_id=" + orderId + "\">Cancel</a></body></html>");
    }

    /** The store's placed order of that number, or null. */
    private static JSONObject order(StoreServer server, String number) throws Exception {
        JSONArray orders = CheckoutApi.orders(server);
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("increment_id").equals(number)) {
                return orders.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject merchant(StoreServer server, String email, String secretKey) throws Exception {
        JSONArray merchants = server.data("gateway").getJSONArray("merchants");
        for (int i = 0; i < merchants.length(); i++) {
            JSONObject merchant = merchants.getJSONObject(i);
            if (merchant.getString("email").equals(email) && merchant.getString("secret_key").equals(secretKey)) {
                return merchant;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, JSONObject> transactions(StoreServer server) {
        return (Map<String, JSONObject>) server.state.computeIfAbsent("gateway_transactions", key -> new HashMap<String, JSONObject>());
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return values;
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().add("Location", location);
        send(exchange, 302, "text/html", "");
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream output = exchange.getResponseBody();
        output.write(bytes);
        output.close();
    }
}
