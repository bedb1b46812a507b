/*
 * Loads one product or a list of products from the products endpoint or from a custom path, and
 * turns the JSON reply into a SimiCollection under keys such as product, products, layers, sorts,
 * selected_layer, list_id, current_size and total_products. setCustomUrl and setID must be called
 * before setUrlAction builds the path. parseData handles two reply layouts: a homeproductlist
 * reply, whose data sits under homeproductlist.product_array, or a flat reply that is read key by
 * key. The private parse helpers share mJSONResult, mCollection, mListID and mProducts, and each
 * helper writes its result into mCollection.
 */
package com.obvofen.core.defaulttheme.catalog.product.model;

import com.obvofen.core.base.model.SimiModel;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.catalog.categorydetail.entity.LayerEntity;
import com.obvofen.core.defaulttheme.catalog.categorydetail.entity.SortEntity;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.sdk.model.collection.SimiCollection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductModel extends SimiModel {

    /**
     * Path segment added after the base path; it is null until setID is called.
     */
    protected String mID;
    /**
     * Ids from all_ids, filled by parseAllIDs. The list is kept on the instance and not cleared,
     * so a second parse adds to it.
     */
    private ArrayList<String> mListID;
    /**
     * Parsed products. Like mListID, this list is not cleared between parses, so parsing again
     * appends to it.
     */
    private ArrayList<ProductEntity> mProducts;

    /**
     * Key names looked up in the reply JSON.
     */
    private final String product = "product";
    private final String products = "products";
    private final String layers = "layers";
    private final String total = "total";
    private final String all_ids = "all_ids";
    private final String orders = "orders";
    private final String homeproductlist = "homeproductlist";
    private final String product_array = "product_array";

    /**
     * Replaces the default products path only when Utils.validateString accepts it.
     */
    private String mCustomUrl;

    @Override
    protected void setUrlAction() {
        // A custom path takes the place of the default products path, and mID is added after
        // either one.
        if (Utils.validateString(mCustomUrl)) {
            addDataExtendURL(mCustomUrl);
        } else {
            addDataExtendURL("simiconnector/rest/v2/products");
        }
        addDataExtendURL(mID);
    }

    @Override
    protected void setTypeMethod() {
        mTypeMethod = 0;
    }

    @Override
    protected void parseData() {
        super.parseData();

        // When the base class left no JSON result, nothing is parsed and mCollection stays as it
        // was.
        if (mJSONResult != null) {
            mCollection = new SimiCollection();

            // A homeproductlist reply is read only through parseHomeProductList, so any top-level
            // product, products, layers, total or orders keys are then ignored.
            if (mJSONResult.has(homeproductlist)) {
                parseHomeProductList();
            } else {
                if (mJSONResult.has(product)) {
                    parseProduct();
                }

                if (mJSONResult.has(products)) {
                    parseListProduct();
                }

                if (mJSONResult.has(layers)) {
                    parseLayers();
                }

                // total comes as a string and is stored as an int. For example, "42" is stored as
                // 42 under total_products. A string that Utils.validateString rejects adds
                // nothing.
                if (mJSONResult.has(total)) {
                    try {
                        if (mCollection == null) {
                            mCollection = new SimiCollection();
                        }
                        String total_product = mJSONResult.getString(total);
                        if (Utils.validateString(total_product)) {
                            int totalProducts = Utils.parseInt(total_product);
                            mCollection.addData("total_products", totalProducts);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // This runs whether or not products was present, so a reply without a product list
                // still gets its sorts.
                try {
                    if (mJSONResult.has(orders)) {
                        if (mCollection == null) {
                            mCollection = new SimiCollection();
                        }
                        JSONArray arrayOrder = mJSONResult.getJSONArray(orders);
                        parseSort(arrayOrder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Reads a single product object into a ProductEntity stored under product. A JSONException
     * leaves the collection without it.
     */
    private void parseProduct() {
        try {
            JSONObject json = mJSONResult.getJSONObject(product);
            ProductEntity product = new ProductEntity();
            product.parse(json);
            if (mCollection == null) {
                mCollection = new SimiCollection();
            }
            mCollection.addData("product", product);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the products array, then all_ids, then orders. Each part has its own try, so a failure
     * in one still lets the next one run. A missing or empty products array adds no products key.
     */
    private void parseListProduct() {
        try {
            JSONArray array = mJSONResult.getJSONArray(products);
            if (array != null && array.length() > 0) {
                if (mCollection == null) {
                    mCollection = new SimiCollection();
                    mListID = new ArrayList<>();
                }
                if (mProducts == null) {
                    mProducts = new ArrayList<>();
                }
                // New entities are appended to mProducts, so the stored list holds these plus any
                // products kept from an earlier parse.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    ProductEntity product = new ProductEntity();
                    product.parse(json);
                    mProducts.add(product);
                }
                mCollection.addData("products", mProducts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mJSONResult.has(all_ids)) {
                JSONArray arrayAllId = mJSONResult.getJSONArray(all_ids);
                parseAllIDs(arrayAllId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (mJSONResult.has(orders)) {
                JSONArray arrayOrder = mJSONResult.getJSONArray(orders);
                parseSort(arrayOrder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the nested homeproductlist.product_array object: all_ids, products, total, orders and
     * layers, in that order. Unlike parseListProduct, these parts share one try, so a
     * JSONException in one part skips every later part. The exception is total, which has its own
     * catch.
     */
    private void parseHomeProductList() {
        try {
            JSONObject jsHomeProductList = mJSONResult.getJSONObject(homeproductlist);
            // Without product_array the fresh collection stays empty.
            if (jsHomeProductList != null && jsHomeProductList.has(product_array)) {
                JSONObject jsProductArray = jsHomeProductList.getJSONObject(product_array);
                if (jsProductArray != null) {
                    if (jsProductArray.has(all_ids)) {
                        JSONArray arrayAllId = jsProductArray.getJSONArray(all_ids);
                        if (mCollection == null) {
                            mCollection = new SimiCollection();
                        }

                        parseAllIDs(arrayAllId);
                    }

                    if (jsProductArray.has(products)) {
                        JSONArray array = jsProductArray.getJSONArray(products);
                        if (array != null && array.length() > 0) {
                            if (mCollection == null) {
                                mCollection = new SimiCollection();
                                mListID = new ArrayList<>();
                            }
                            if (mProducts == null) {
                                mProducts = new ArrayList<>();
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                ProductEntity product = new ProductEntity();
                                product.parse(json);
                                mProducts.add(product);
                            }
                            mCollection.addData("products", mProducts);
                        }
                    }

                    // Same string-to-int step as the flat reply; for example, "15" is stored as 15
                    // under total_products.
                    if (jsProductArray.has(total)) {
                        try {
                            String total_product = jsProductArray.getString(total);
                            if (Utils.validateString(total_product)) {
                                int totalProducts = Utils.parseInt(total_product);
                                mCollection.addData("total_products", totalProducts);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (jsProductArray.has(orders)) {
                        JSONArray arrayOrder = jsProductArray.getJSONArray(orders);
                        parseSort(arrayOrder);
                    }

                    // Same filter and state handling as parseLayers, but read from product_array
                    // instead of the top level.
                    if (jsProductArray.has(layers)) {
                        JSONObject jsLayer = jsProductArray.getJSONObject(layers);
                        if (jsLayer != null) {
                            if (jsLayer.has("layer_filter")) {
                                JSONArray array = jsLayer.getJSONArray("layer_filter");
                                if (array != null && array.length() > 0) {
                                    ArrayList<LayerEntity> layers = new ArrayList<>();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject json = array.getJSONObject(i);
                                        LayerEntity layer = new LayerEntity();
                                        layer.parse(json);
                                        layers.add(layer);
                                    }
                                    mCollection.addData("layers", layers);
                                }
                            }

                            if (jsLayer.has("layer_state")) {
                                JSONArray array = jsLayer.getJSONArray("layer_state");
                                parseSelectedLayers(array);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads layers.layer_filter into LayerEntity objects under layers, and reads
     * layers.layer_state into selected_layer through parseSelectedLayers. An empty filter array
     * adds no layers key.
     */
    private void parseLayers() {
        try {
            JSONObject jsLayer = mJSONResult.getJSONObject(layers);
            if (jsLayer != null) {
                if (jsLayer.has("layer_filter")) {
                    JSONArray array = jsLayer.getJSONArray("layer_filter");
                    if (array != null && array.length() > 0) {
                        ArrayList<LayerEntity> layers = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            LayerEntity layer = new LayerEntity();
                            layer.parse(json);
                            layers.add(layer);
                        }
                        mCollection.addData("layers", layers);
                    }
                }

                if (jsLayer.has("layer_state")) {
                    JSONArray array = jsLayer.getJSONArray("layer_state");
                    parseSelectedLayers(array);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each order object into a SortEntity and stores the list under sorts. mCollection must
     * already exist. A JSONException goes to the caller, whose catch decides which later parts are
     * skipped.
     */
    private void parseSort(JSONArray array)
            throws JSONException {
        if (array != null && array.length() > 0) {
            ArrayList<SortEntity> sorts = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                SortEntity sortEntity = new SortEntity();
                sortEntity.parse(json);
                sorts.add(sortEntity);
            }
            mCollection.addData("sorts", sorts);
        }
    }

    /**
     * Stores the currently applied filters under selected_layer. Null or empty input adds nothing.
     */
    private void parseSelectedLayers(JSONArray array) throws JSONException {
        if (array != null && array.length() > 0) {
            ArrayList<LayerEntity> selectedLayers = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                LayerEntity layerEntity = new LayerEntity();
                layerEntity.parse(json);
                selectedLayers.add(layerEntity);
            }
            mCollection.addData("selected_layer", selectedLayers);
        }
    }

    /**
     * Adds every id string to mListID and stores the list together with its size. For example,
     * three ids on a fresh model give a current_size of 3, and a later call with two more ids
     * gives 5.
     */
    private void parseAllIDs(JSONArray arrayAllID)
            throws JSONException {
        if (arrayAllID != null && arrayAllID.length() > 0) {
            if (mListID == null) {
                mListID = new ArrayList<>();
            }
            for (int i = 0; i < arrayAllID.length(); i++) {
                String id = arrayAllID.getString(i);
                mListID.add(id);
            }

            mCollection.addData("list_id", mListID);
            mCollection.addData("current_size", mListID.size());
        }
    }

    @Override
    public void setCustomUrl(String customUrl) {
        this.mCustomUrl = customUrl;
    }

    /**
     * setUrlAction reads this value, so it must be set before the request is built.
     */
    public void setID(String ID) {
        this.mID = ID;
    }

}
