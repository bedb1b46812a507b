/*
 * Stand-in for the store's two servers, for the tests and the start: the store's connector API
 * (paths simiconnector/rest/v2/...) and the app dashboard (paths under dashboard/). Its own code,
 * written from what the app's models send and what its entities parse. Fixed data comes from the
 * JSON files in stubs/server/data; what customers change (carts, orders, addresses, ...) is kept in
 * memory per session and computed from the requests. It listens on a free port of 127.0.0.1.
 */
package com.obvofen.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreServer {

    /** Path of the connector API under the base URL. */
    public static final String CONNECTOR = "simiconnector/rest/v2/";
    /** Path of the dashboard under the base URL. */
    public static final String DASHBOARD = "dashboard/";

    /** What an endpoint answers: a JSON reply, or an Error for a failure. */
    public interface Endpoint {
        JSONObject handle(Request request) throws Exception;
    }

    /** A failure the endpoint reports with its HTTP status and message. */
    public static class Error extends Exception {
        final int status;

        public Error(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** What a customer's app keeps on the server between requests. */
    public static class Session {
        public final String id;
        /** The signed-in customer, or null. */
        public JSONObject customer;
        /** Each API's own state for this session, by name. */
        public final Map<String, Object> state = new HashMap<>();

        Session(String id) {
            this.id = id;
        }
    }

    /** One request: method, the path segments after the resource name, query and body. */
    public static class Request {
        public String method;
        public List<String> ids;
        public Map<String, String> query;
        public JSONObject body;
        public Session session;
        public String path;

        public String id() {
            return ids.isEmpty() ? null : ids.get(0);
        }
    }

    private final HttpServer server;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, JSONObject> data = new HashMap<>();
    /** What the APIs keep for all sessions (orders, customers' addresses, ...), by name. */
    public final Map<String, Object> state = new HashMap<>();
    /** Every request received, as "METHOD path?query", in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /** The bodies of the requests received, in the same order ("" for none). */
    public final List<String> receivedBodies = Collections.synchronizedList(new ArrayList<String>());

    public StoreServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        StoreViewApi.register(this);
        HomeApi.register(this);
        DeviceApi.register(this);
        CatalogApi.register(this);
        CheckoutApi.register(this);
        GatewayApi.register(this);
        OutsideApi.register(this);
        PaypalExpressApi.register(this);
        ReviewApi.register(this);
        WishlistApi.register(this);
        GeocodingApi.register(this);
        NotificationHistoryApi.register(this);
        CustomerApi.register(this);
        CustomizeApi.register(this);
        ProductApi.register(this);
        CartApi.register(this);
    }

    public StoreServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Answers requests for CONNECTOR + resource (or DASHBOARD + resource) with the endpoint. A
     * resource named with a trailing "/" takes the requests that name an id after it; one named
     * with a method first ("POST orders") takes only that method's requests and goes before one
     * without. A whole path ("addresses/geocoding") goes before its resource.
     */
    public void route(String resource, Endpoint endpoint) {
        routes.put(resource, endpoint);
    }

    /**
     * Serves the requests under "/" + path with the handler, for a service that is not the
     * store's (a payment gateway's pages).
     */
    public void context(String path, HttpHandler handler) {
        server.createContext("/" + path, handler);
    }

    /**
     * The data file stubs/server/data/name.json, read once; "{base}" in it stands for this
     * server's base URL.
     */
    public synchronized JSONObject data(String name) {
        return data.computeIfAbsent(name, key -> {
            try {
                String text = new String(Files.readAllBytes(Paths.get("stubs/server/data/" + key + ".json")),
                        StandardCharsets.UTF_8);
                return new JSONObject(text.replace("{base}", getBaseUrl()));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("cannot read data file " + key, e);
            }
        });
    }

    /** The JSON body of an error reply, as the app's CoreResponse reads it. */
    public static JSONObject errors(int code, String message) throws JSONException {
        return new JSONObject().put("errors", new org.json.JSONArray()
                .put(new JSONObject().put("code", code).put("message", message)));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        String bodyText = read(exchange.getRequestBody());
        received.add(exchange.getRequestMethod() + " " + path + (rawQuery != null ? "?" + URLDecoder.decode(rawQuery, "UTF-8") : ""));
        receivedBodies.add(bodyText);
        int status = 200;
        String reply;
        String contentType = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/media/")) {
                send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs/server/data/placeholder.png")));
                return;
            }
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            request.path = path;
            request.query = parseQuery(rawQuery);
            request.body = bodyText.isEmpty() ? new JSONObject() : new JSONObject(bodyText);
            request.session = session(exchange);
            String rest = path.startsWith("/" + CONNECTOR) ? path.substring(CONNECTOR.length() + 1)
                    : path.startsWith("/" + DASHBOARD) ? path.substring(DASHBOARD.length() + 1) : null;
            List<String> segments = new ArrayList<>();
            if (rest != null) {
                for (String segment : rest.split("/")) {
                    if (!segment.isEmpty()) {
                        segments.add(URLDecoder.decode(segment, "UTF-8"));
                    }
                }
            }
            Endpoint endpoint = null;
            if (!segments.isEmpty()) {
                String resource = segments.get(0) + (segments.size() > 1 ? "/" : "");
                String fullPath = String.join("/", segments);
                for (String key : new String[]{request.method + " " + fullPath, fullPath,
                        request.method + " " + resource, resource, request.method + " " + segments.get(0), segments.get(0)}) {
                    if (endpoint == null) {
                        endpoint = routes.get(key);
                    }
                }
            }
            if (endpoint == null) {
                throw new Error(404, "No such resource: " + path);
            }
            request.ids = segments.subList(1, segments.size());
            synchronized (this) {
                reply = endpoint.handle(request).toString();
            }
        } catch (Error e) {
            status = e.status;
            reply = safeErrors(e.status, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = safeErrors(500, String.valueOf(e));
        }
        send(exchange, status, contentType, reply.getBytes(StandardCharsets.UTF_8));
    }

    private String safeErrors(int code, String message) {
        try {
            return errors(code, message).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private Session session(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String id = null;
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("session_id")) {
                    id = pair[1];
                }
            }
        }
        synchronized (sessions) {
            Session session = id != null ? sessions.get(id) : null;
            if (session == null) {
                session = new Session(UUID.randomUUID().toString());
                sessions.put(session.id, session);
                exchange.getResponseHeaders().add("Set-Cookie", "session_id=" + session.id + "; Path=/");
            }
            return session;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                List<String> parts = Arrays.asList(pair.split("=", 2));
                query.put(URLDecoder.decode(parts.get(0), "UTF-8"),
                        parts.size() > 1 ? URLDecoder.decode(parts.get(1), "UTF-8") : "");
            }
        }
        return query;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream output = exchange.getResponseBody();
        output.write(bytes);
        output.close();
    }

    private static String read(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = input.read(buffer)) != -1) {
            output.write(buffer, 0, count);
        }
        return output.toString("UTF-8");
    }
}
