/*
 * Splits the store view configuration into its sections and hands each section to the singleton
 * that stores it. The base, sales, checkout, tax, analytics and catalog sections go to their
 * entities, and customer and allowed_countries go to StoreViewAddressEntity. At the end the whole
 * payload goes to StoreViewCustomerEntity as well. The class itself keeps three lists: stores, CMS
 * pages and category CMS pages. After parsing, getCurrentStore() and getCurrentStoreView() pick
 * the active store by the group ID held in StoreViewBaseEntity and by the store view ID saved in
 * DataPreferences, so their results depend on both of those.
 */
package com.obvofen.core.splash.entity;

import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreViewEntity extends SimiEntity {

    /**
     * Public, so other classes can read or replace the shared instance directly, without going
     * through getInstance().
     */
    public static StoreViewEntity instance;
    private ArrayList<StoreEntity> listStores;
    private ArrayList<StoreViewCMSEntity> mListCMS;
    private ArrayList<StoreViewCMSEntity> mListCategoryCMS;

    /**
     * Top-level section keys of the store view JSON held in mJSON.
     */
    private String base = "base";
    private String sales = "sales";
    private String checkout = "checkout";
    private String tax = "tax";
    private String google_analytics = "google_analytics";
    private String customer = "customer";
    private String wishlist = "wishlist";
    private String catalog = "catalog";
    private String cms = "cms";
    private String category_cmspages = "category_cmspages";
    private String zopim_config = "zopim_config";
    private String allowed_countries = "allowed_countries";
    private String stores = "stores";

    public StoreViewEntity() {
        super();
    }

    public static StoreViewEntity getInstance() {
        if (instance == null) {
            instance = new StoreViewEntity();
        }
        return instance;
    }

    public void refresh() {
        instance = null;
    }

    /**
     * Each section is guarded by hasKey, so an absent section leaves its target singleton
     * untouched. Because the targets are singletons, their values persist across calls unless they
     * are refreshed.
     */
    public void parse() {

        if (hasKey(base)) {
            JSONObject jsBase = getJSONObjectWithKey(mJSON, base);
            StoreViewBaseEntity.getInstance().parse(jsBase);
        }

        if (hasKey(sales)) {
            JSONObject jsSales = getJSONObjectWithKey(mJSON, sales);
            if (jsSales != null) {
                StoreViewSaleEntity.getInstance().parse(jsSales);
            }
        }

        if (hasKey(checkout)) {
            JSONObject jsCheckout = getJSONObjectWithKey(mJSON, checkout);
            if (jsCheckout != null) {
                StoreViewCheckoutEntity.getInstance().parse(jsCheckout);
            }
        }

        if (hasKey(customer)) {
            JSONObject jsCustomer = getJSONObjectWithKey(mJSON, customer);
            // Customer config goes to StoreViewAddressEntity. It is also published under
            // "obvofen.hiddenaddress.get.config", with the raw section in the "json" entry.
            StoreViewAddressEntity.getInstance().parseConfigCustomer(jsCustomer);

            HashMap<String, Object> hmData = new HashMap<>();
            hmData.put("json", jsCustomer);

            SimiEvent.addEventPending("obvofen.hiddenaddress.get.config", hmData);
            SimiEvent.dispatchEvent("obvofen.hiddenaddress.get.config",hmData);
        }

        if (hasKey(allowed_countries)) {
            JSONArray array = getJSONArrayWithKey(mJSON, allowed_countries);
            StoreViewAddressEntity.getInstance().parseListCountry(array);
        }

        if (hasKey(tax)) {
            JSONObject jsTax = getJSONObjectWithKey(mJSON, tax);
            if (jsTax != null) {
                StoreViewTaxEntity.getInstance().parse(jsTax);
            }
        }

        if (hasKey(google_analytics)) {

            JSONObject jsAnalytics = getJSONObjectWithKey(mJSON, google_analytics);
            if (jsAnalytics != null) {
                GoogleAnalyticsEntity.getInstance().parse(jsAnalytics);
            }
        }

        if (hasKey(catalog)) {

            JSONObject jsCatalog = getJSONObjectWithKey(mJSON, catalog);
            if (jsCatalog != null) {
                StoreViewCatalogEntity.getInstance().parse(jsCatalog);
            }
        }


        if (hasKey(cms)){
            JSONObject jsCMS = getJSONObjectWithKey(mJSON, cms);
            if (jsCMS !=null){
                // CMS pages sit under cms.cmspages. An empty array leaves mListCMS as it was,
                // which is null on a new instance.
                if (jsCMS.has("cmspages")){
                    try {
                        JSONArray arrayCMS = jsCMS.getJSONArray("cmspages");
                        if (arrayCMS!=null && arrayCMS.length()>0){
                            mListCMS=new ArrayList<>();
                            // A JSONException on one page jumps to the catch and ends the loop,
                            // keeping the pages parsed before it.
                            for (int i = 0; i<arrayCMS.length(); i++){
                                JSONObject json = arrayCMS.getJSONObject(i);
                                StoreViewCMSEntity cms = new StoreViewCMSEntity();
                                cms.parse(json);
                                mListCMS.add(cms);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        // Category CMS pages are a top-level array, unlike the CMS pages nested under cms. The
        // rules are the same: an empty array keeps the old list, and a failing element keeps only
        // the pages before it.
        if (hasKey(category_cmspages)){
                try {
                    JSONArray arrayCMS = mJSON.getJSONArray(category_cmspages);
                    if (arrayCMS!=null && arrayCMS.length()>0){
                        mListCategoryCMS =new ArrayList<>();
                        for (int i = 0; i<arrayCMS.length(); i++){
                            JSONObject json = arrayCMS.getJSONObject(i);
                            StoreViewCMSEntity cms = new StoreViewCMSEntity();
                            cms.parse(json);
                            mListCategoryCMS.add(cms);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


        }

        if (hasKey(stores)) {
            JSONObject storeObj = getJSONObjectWithKey(mJSON, stores);
            // The store list is nested: a stores object that holds a stores array.
            JSONArray storeArr = getJSONArrayWithKey(storeObj, stores);
            if (storeArr != null) {
                try {
                    listStores = new ArrayList<StoreEntity>();
                    for (int i = 0; i < storeArr.length(); i++) {
                        StoreEntity entity = new StoreEntity();
                        entity.parse(storeArr.getJSONObject(i));
                        // Stores without any store views are dropped, so every entry added here
                        // has a non-empty view list that getCurrentStoreView() and
                        // getListStoreView() can walk.
                        if (entity.getListStoreView() != null && entity.getListStoreView().size() > 0) {
                            listStores.add(entity);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        // Runs last and with the whole payload, because StoreViewCustomerEntity looks up
        // allowed_countries and customer at the top level itself.
        if (mJSON != null) {
            StoreViewCustomerEntity.getInstance().parse(mJSON);
        }
    }

    /**
     * With one store, that store is returned without checking its group. With several, the first
     * store whose group ID equals the base entity's is returned, or null if none match. Example:
     * stores with groups "1" and "2" and a base group of "2" give the second store.
     */
    public StoreEntity getCurrentStore() {
        StoreEntity store = null;
        if (listStores != null && listStores.size() > 0) {
            if (listStores.size() == 1) {
                store = listStores.get(0);
            } else {
                for (StoreEntity storeEntity : listStores) {
                    if (storeEntity.getGroupID().equals(StoreViewBaseEntity.getInstance().getGroupID())) {
                        store = storeEntity;
                        break;
                    }
                }
            }
        }
        return store;
    }

    /**
     * Null when there is no current store, or when none of its views has the ID returned by
     * DataPreferences.getStoreView().
     */
    public StoreView getCurrentStoreView() {
        StoreView storeView = null;
        StoreEntity currentStore = getCurrentStore();
        if (currentStore != null && currentStore.getListStoreView() != null) {
            for (StoreView storeViewEntity : currentStore.getListStoreView()) {
                if (storeViewEntity.getID().equals(DataPreferences.getStoreView())) {
                    storeView = storeViewEntity;
                    break;
                }
            }
        }
        return storeView;
    }

    /**
     * Returns the current store's own list, not a copy. Null when there is no current store.
     */
    public ArrayList<StoreView> getListStoreView() {
        StoreEntity currentStore = getCurrentStore();
        if (currentStore != null) {
            return currentStore.getListStoreView();
        }
        return null;
    }

    public ArrayList<StoreViewCMSEntity> getListCMS() {
        return mListCMS;
    }

    public void setListCMS(ArrayList<StoreViewCMSEntity> mListCMS) {
        this.mListCMS = mListCMS;
    }

    public ArrayList<StoreEntity> getListStores() {
        return listStores;
    }

    public void setListStores(ArrayList<StoreEntity> listStores) {
        this.listStores = listStores;
    }

    /**
     * Returns the first category CMS entry whose category ID equals id. Returns null when none
     * match or when no category pages were parsed.
     */
    public StoreViewCMSEntity getCmsCategory(String id){
        if (mListCategoryCMS !=null){
            for (StoreViewCMSEntity entity : mListCategoryCMS){
                if (entity.getCategoryID().equals(id)){
                    return entity;
                }
            }
        }else {
            return null;
        }
        return null;
    }
}
