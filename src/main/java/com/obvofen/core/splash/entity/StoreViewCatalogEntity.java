/*
 * Holds the catalog settings of the current store view in one shared object that getInstance()
 * returns. parse() reads three sections of mJSON: frontend, review and cataloginventory. It turns
 * their string values into flags through Utils.TRUE and into numbers through Utils.parseInt.
 * StoreViewEntity hands it the catalog section of the store view data. The frontend flags are only
 * ever switched on, so calling refresh() and then getInstance() is how to start again from default
 * values before parsing new data.
 */
package com.obvofen.core.splash.entity;

import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreViewCatalogEntity extends SimiEntity {

    /**
     * Shared instance. It is null until the first getInstance() call, and null again after
     * refresh().
     */
    private static StoreViewCatalogEntity instance;
    private boolean isReviewAllowGuest;
    private boolean isListType;
    private boolean isShowZeroPrice;
    private boolean isShowAllProduct;
    private int mMaxSaleQty;
    private int mIncrementValues;
    private boolean mEnableQtyIncrements;
    /**
     * Stays null unless the min sale qty array is present and has at least one entry, so callers
     * of getMinSaleQty() must handle null.
     */
    private ArrayList<CatalogMinSaleQtyEntity> mMinSaleQty;

    /**
     * JSON key names. The first key of each group names a section of mJSON, and the keys after it
     * name entries inside that section.
     */
    private String frontend = "frontend";
    private String view_products_default = "view_products_default";
    private String is_show_zero_price = "is_show_zero_price";
    private String is_show_link_all_product = "is_show_link_all_product";


    private String review = "review";
    private String catalog_review_allow_guest = "catalog_review_allow_guest";

    private String cataloginventory = "cataloginventory";
    private String cataloginventory_item_options_min_sale_qty = "cataloginventory_item_options_min_sale_qty";
    private String cataloginventory_item_options_max_sale_qty = "cataloginventory_item_options_max_sale_qty";

    private String cataloginventory_item_options_enable_qty_increments = "cataloginventory_item_options_enable_qty_increments";
    private String cataloginventory_item_options_qty_increments = "cataloginventory_item_options_qty_increments";



    public StoreViewCatalogEntity() {

    }

    /**
     * Creates the shared object on first use and returns that same object until refresh() clears
     * the reference.
     */
    public static StoreViewCatalogEntity getInstance() {
        if (instance == null) {
            instance = new StoreViewCatalogEntity();
        }
        return instance;
    }

    /**
     * Only drops the static reference. The object this is called on keeps its fields, and the next
     * getInstance() builds a new object with every field at its default.
     */
    public void refresh() {
        instance = null;
    }

    /**
     * Every key is checked with hasKey or has before it is read, so a missing key leaves the
     * matching field at its previous value instead of resetting it.
     */
    public void parse() {

        if (hasKey(frontend)) {
            JSONObject jsFrontend = getJSONObjectWithKey(mJSON, frontend);
            if (jsFrontend.has(view_products_default)) {

                try {
                    String view_default = jsFrontend.getString(view_products_default);
                    // The list type is set when the value does not pass Utils.TRUE. A value that
                    // passes leaves the flag as it was.
                    if (!Utils.TRUE(view_default)) {
                        setListType(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (jsFrontend.has(is_show_zero_price)) {
                try {

                    String show_zero = jsFrontend.getString(is_show_zero_price);
                    // Switches the flag on only. Nothing here sets it back to false, so a later
                    // payload with a false value keeps an earlier true.
                    if (Utils.TRUE(show_zero)) {
                        setShowZeroPrice(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (jsFrontend.has(is_show_link_all_product)) {
                try {
                    String show_all_product = jsFrontend.getString(is_show_link_all_product);
                    if (Utils.TRUE(show_all_product)) {
                        setShowAllProduct(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        if (hasKey(review)) {

            JSONObject jsReview = getJSONObjectWithKey(mJSON, review);
            if (jsReview.has(catalog_review_allow_guest)) {
                try {
                    String review_allow_guest = jsReview.getString(catalog_review_allow_guest);
                    // Unlike the frontend flags, this flag is assigned both ways, so a false value
                    // clears an earlier true.
                    setReviewAllowGuest(Utils.TRUE(review_allow_guest));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        if (hasKey(cataloginventory)) {
            JSONObject catalogInventoryObj = getJSONObjectWithKey(mJSON, cataloginventory);
            if (catalogInventoryObj.has(cataloginventory_item_options_max_sale_qty)) {
                // Only the presence of the key is checked here. The raw string goes straight to
                // Utils.parseInt.
                String maxSaleQty = getData(catalogInventoryObj, cataloginventory_item_options_max_sale_qty);
                mMaxSaleQty = Utils.parseInt(maxSaleQty);
            }
            if (catalogInventoryObj.has(cataloginventory_item_options_min_sale_qty)) {
                JSONArray minSaleQtyArr = getJSONArrayWithKey(catalogInventoryObj, cataloginventory_item_options_min_sale_qty);
                // A missing or empty array leaves mMinSaleQty untouched, which is null on a new
                // instance.
                if (minSaleQtyArr != null && minSaleQtyArr.length() > 0) {
                    // Each parse that finds entries replaces any earlier list instead of adding to
                    // it.
                    mMinSaleQty = new ArrayList<>();
                    for (int i = 0; i < minSaleQtyArr.length(); i++) {
                        // A bad element is logged and skipped, and the loop goes on. An array of
                        // three whose second element fails yields a list of two entries.
                        try {
                            JSONObject object = minSaleQtyArr.getJSONObject(i);
                            CatalogMinSaleQtyEntity entity = new CatalogMinSaleQtyEntity();
                            entity.parse(object);
                            mMinSaleQty.add(entity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (catalogInventoryObj.has(cataloginventory_item_options_enable_qty_increments)) {
                String enableQtyIncrements = getData(catalogInventoryObj, cataloginventory_item_options_enable_qty_increments);
                // Assigned both ways, like the review flag, so a false value turns an earlier true
                // off.
                mEnableQtyIncrements = Utils.TRUE(enableQtyIncrements);
            }

            if (catalogInventoryObj.has(cataloginventory_item_options_qty_increments)) {
                String incrementValues = getData(catalogInventoryObj, cataloginventory_item_options_qty_increments);
                // Read whether or not mEnableQtyIncrements is true. Callers decide whether to
                // apply the increment.
                mIncrementValues = Utils.parseInt(incrementValues);
            }
        }


    }

    public boolean isListType() {
        return isListType;
    }

    public void setListType(boolean listType) {
        isListType = listType;
    }

    public boolean isShowZeroPrice() {
        return isShowZeroPrice;
    }

    public void setShowZeroPrice(boolean showZeroPrice) {
        isShowZeroPrice = showZeroPrice;
    }

    public boolean isShowAllProduct() {
        return isShowAllProduct;
    }

    public void setShowAllProduct(boolean showAllProduct) {
        isShowAllProduct = showAllProduct;
    }

    public boolean isReviewAllowGuest() {
        return isReviewAllowGuest;
    }

    public void setReviewAllowGuest(boolean reviewAllowGuest) {
        isReviewAllowGuest = reviewAllowGuest;
    }


    public int getMaxSaleQty() {
        return mMaxSaleQty;
    }

    public void setMaxSaleQty(int maxSaleQty) {
        mMaxSaleQty = maxSaleQty;
    }

    /**
     * Returns the field itself, which may be null, so changes made to the returned list affect
     * this object.
     */
    public ArrayList<CatalogMinSaleQtyEntity> getMinSaleQty() {
        return mMinSaleQty;
    }

    public void setMinSaleQty(ArrayList<CatalogMinSaleQtyEntity> minSaleQty) {
        mMinSaleQty = minSaleQty;
    }

    public boolean isEnableQtyIncrements() {
        return mEnableQtyIncrements;
    }

    public void setEnableQtyIncrements(boolean enableQtyIncrements) {
        mEnableQtyIncrements = enableQtyIncrements;
    }

    public int getIncrementValues() {
        return mIncrementValues;
    }

    public void setIncrementValues(int incrementValues) {
        mIncrementValues = incrementValues;
    }
}
