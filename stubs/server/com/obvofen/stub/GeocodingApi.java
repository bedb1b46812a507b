/*
 * Part of the store server stand-in (see StoreServer): the address of a point of the map, that of
 * the nearest place in data/places.json.
 */
package com.obvofen.stub;

import org.json.JSONArray;
import org.json.JSONObject;

class GeocodingApi {

    static void register(StoreServer server) {
        server.route("GET addresses/geocoding", request -> {
            double latitude = coordinate(request.query.get("latitude"));
            double longitude = coordinate(request.query.get("longitude"));
            JSONArray places = server.data("places").getJSONArray("places");
            JSONObject nearest = null;
            double nearestDistance = Double.MAX_VALUE;
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                double dLat = place.getDouble("latitude") - latitude;
                double dLng = Math.abs(place.getDouble("longitude") - longitude);
                dLng = Math.min(dLng, 360 - dLng);
                double distance = dLat * dLat + dLng * dLng;
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = place;
                }
            }
            JSONObject address = new JSONObject();
            for (String key : new String[]{"street", "city", "region", "region_id", "country_name", "country_id", "postcode"}) {
                if (nearest.has(key)) {
                    address.put(key, nearest.getString(key));
                }
            }
            return new JSONObject().put("address", address);
        });
    }

    private static double coordinate(String value) throws StoreServer.Error {
        try {
            return Double.parseDouble(value);
        } catch (NullPointerException | NumberFormatException e) {
            throw new StoreServer.Error(400, "A latitude and a longitude are required");
        }
    }
}
