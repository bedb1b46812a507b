/*
 * Part of the store server stand-in (see StoreServer): the two outside addresses the app reads,
 * each reached through a setting of its "config" preferences.
 *   GET store-listing (store_listing_url): the app's page in the app store, holding in
 *     div[itemprop=softwareVersion] the version that data/store.json's "listed_version" gives;
 *   GET video-thumbnails/<video key>/mqdefault.jpg (video_thumbnail_url): a product video's
 *     thumbnail, the placeholder image, for a key that a video of data/products.json has.
 */
package com.obvofen.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONException;

class OutsideApi {

    static final String LISTING = "store-listing";
    static final String THUMBNAILS = "video-thumbnails/";

    static void register(StoreServer server) {
        server.context(LISTING, exchange -> {
            received(server, exchange);
            try {
                String page = "<html><body><div itemprop=\"softwareVersion\">"
                        + server.data("store").getString("listed_version") + "</div></body></html>";
                StoreServer.send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });

        server.context(THUMBNAILS, exchange -> {
            received(server, exchange);
            String[] parts = exchange.getRequestURI().getPath().substring(THUMBNAILS.length() + 1).split("/");
            try {
                if (parts.length == 2 && parts[1].equals("mqdefault.jpg") && isVideoKey(server, parts[0])) {
                    StoreServer.send(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs/server/data/placeholder.png")));
                } else {
                    StoreServer.send(exchange, 404, "text/plain", "No such video".getBytes(StandardCharsets.UTF_8));
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    private static void received(StoreServer server, HttpExchange exchange) {
        server.received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
        server.receivedBodies.add("");
    }

    private static boolean isVideoKey(StoreServer server, String key) throws JSONException {
        JSONArray products = server.data("products").getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONArray videos = products.getJSONObject(i).optJSONArray("product_video");
            for (int j = 0; videos != null && j < videos.length(); j++) {
                if (videos.getJSONObject(j).getString("video_key").equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }
}
