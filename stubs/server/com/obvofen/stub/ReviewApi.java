/*
 * Part of the store server stand-in (see StoreServer): the reviews of the products, those of
 * data/reviews.json and those the customers add, and the review form of data/reviews.json. A new
 * review needs a rating for each of the form's rates and each of its text fields.
 */
package com.obvofen.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class ReviewApi {

    static void register(StoreServer server) {
        // The reviews of the product named by filter[product_id], newest first.
        server.route("GET reviews", request -> {
            String productId = request.query.get("filter[product_id]");
            JSONArray all = reviews(server);
            JSONArray result = new JSONArray();
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject review = all.getJSONObject(i);
                if (review.getString("product_id").equals(productId)) {
                    result.put(review);
                }
            }
            return new JSONObject().put("reviews", result).put("total", result.length());
        });

        server.route("POST reviews", request -> {
            String productId = request.body.optString("product_id");
            if (product(server, productId) == null) {
                throw new StoreServer.Error(404, "No such product: " + productId);
            }
            JSONObject form = server.data("reviews").getJSONObject("form");
            JSONObject ratings = request.body.optJSONObject("ratings");
            JSONArray rates = form.getJSONArray("rates");
            int stars = 0;
            for (int i = 0; i < rates.length(); i++) {
                JSONArray options = rates.getJSONObject(i).getJSONArray("rate_options");
                String chosen = ratings != null ? ratings.optString(options.getJSONObject(0).getString("key"), null) : null;
                int star = 0;
                for (int j = 0; j < options.length(); j++) {
                    if (options.getJSONObject(j).getString("value").equals(chosen)) {
                        star = j + 1;
                    }
                }
                if (star == 0) {
                    throw new StoreServer.Error(400, "Please choose a rating for " + rates.getJSONObject(i).getString("rate_code"));
                }
                stars += star;
            }
            JSONObject review = new JSONObject();
            JSONArray fields = form.getJSONObject("form_review").getJSONArray("form_key");
            for (int i = 0; i < fields.length(); i++) {
                String key = fields.getJSONObject(i).getString("key");
                String text = request.body.optString(key).trim();
                if (text.isEmpty()) {
                    throw new StoreServer.Error(400, fields.getJSONObject(i).getString("value") + " is required");
                }
                review.put(key, text);
            }
            JSONArray all = reviews(server);
            review.put("review_id", String.valueOf(all.length() + 1)).put("product_id", productId)
                    .put("rate_points", String.valueOf(Math.round((float) stars / rates.length())))
                    .put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            all.put(review);
            return new JSONObject().put("review", review);
        });
    }

    /**
     * What a product's reply carries about its reviews ("app_reviews"): the average rating, the
     * number of reviews and of each rating, and the form to add one.
     */
    static JSONObject appReviews(StoreServer server, String productId) throws Exception {
        JSONArray all = reviews(server);
        int[] starNumbers = new int[6];
        int number = 0;
        int sum = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject review = all.getJSONObject(i);
            if (review.getString("product_id").equals(productId)) {
                int points = review.getInt("rate_points");
                starNumbers[points]++;
                sum += points;
                number++;
            }
        }
        JSONObject result = new JSONObject().put("rate", number > 0 ? String.valueOf((float) sum / number) : "0")
                .put("number", String.valueOf(number))
                .put("form_add_reviews", new JSONArray().put(server.data("reviews").getJSONObject("form")));
        for (int star = 1; star <= 5; star++) {
            result.put(star + "_star_number", String.valueOf(starNumbers[star]));
        }
        return result;
    }

    /** All reviews, those of the data file first; kept for all sessions. */
    private static JSONArray reviews(StoreServer server) throws JSONException {
        JSONArray reviews = (JSONArray) server.state.get("reviews");
        if (reviews == null) {
            reviews = new JSONArray(server.data("reviews").getJSONArray("reviews").toString());
            server.state.put("reviews", reviews);
        }
        return reviews;
    }

    static JSONObject product(StoreServer server, String productId) throws Exception {
        JSONArray products = server.data("products").getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("entity_id").equals(productId)) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }
}
