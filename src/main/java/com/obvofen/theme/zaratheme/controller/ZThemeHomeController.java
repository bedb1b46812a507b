/*
 * Drives the home screen: it loads home data through a HomeLiteModel, shows and hides loading, and
 * passes the result to the delegate for display. It also builds click listeners for an expandable
 * list of catalog entries, where group positions index the delegate's catalog list. Clicks lead to
 * category, product-list, banner, product-detail or web-page navigation through SimiManager, and
 * each navigation path also sends a Mixpanel event. onStart must run before onResume, because
 * onResume reads the collection of the model that requestHomeData creates.
 */
package com.obvofen.theme.zaratheme.controller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ExpandableListView;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.catalog.category.entity.CategoryEntity;
import com.obvofen.core.defaulttheme.home.entity.BannerEntity;
import com.obvofen.core.defaulttheme.home.entity.CategoryHomeEntity;
import com.obvofen.core.defaulttheme.home.entity.HomeProductListEntity;
import com.obvofen.core.defaulttheme.home.model.HomeLiteModel;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.delegate.ModelFailCallBack;
import com.obvofen.core.sdk.delegate.ModelSuccessCallBack;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.event.key.ValueData;
import com.obvofen.core.sdk.model.collection.SimiCollection;
import com.obvofen.core.sdk.network.error.SimiError;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;
import com.obvofen.theme.zaratheme.delegate.ZThemeHomeDelegate;
import com.obvofen.theme.zaratheme.entity.ZThemeCatalogEntity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home controller
 */

public class ZThemeHomeController extends SimiController {

    /**
     * Banner type codes; openBanner compares them with the trimmed banner type, so a type of " 2 "
     * still selects the category branch.
     */
    protected String TYPE_PRODUCT = "1";
    protected String TYPE_CATEGORY = "2";
    protected String TYPE_WEB = "3";

    /**
     * Built by createListener and handed out through the getters; both stay null until onStart has
     * run.
     */
    protected ExpandableListView.OnChildClickListener onChildClickListener;
    protected ExpandableListView.OnGroupClickListener onGroupClickListener;

    @Override
    public void onStart() {
        // Starts the request before building listeners; the fragment calls onStart before
        // mBlock.setController and setListener, so the listeners exist by then.
        this.requestHomeData();
        this.createListener();
    }

    @Override
    public void onResume() {
        // Redraws from the collection the existing model already holds instead of requesting
        // again, so a recreated view gets its data back without a new request.
        mDelegate.updateView(mModel.getCollection());
    }

    protected void requestHomeData() {
        // Both the success and failure callbacks dismiss this loading state.
        mDelegate.showLoading();

        // A fresh model replaces any earlier one; its listeners and parameters are set before
        // request() is called.
        mModel = new HomeLiteModel();
        mModel.setSuccessListener(new ModelSuccessCallBack() {
            @Override
            public void onSuccess(SimiCollection collection) {
                mDelegate.dismissLoading();

                // The view is updated first; the page-view event is tracked only after a
                // successful load.
                mDelegate.updateView(collection);

                JSONObject object = new JSONObject();
                try {
                    object.put("action",
                            "viewed_home_screen");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SimiManager.getInstance().trackWithMixPanel(
                        "page_view_action", object);
            }
        });
        mModel.setFailListener(new ModelFailCallBack() {
            @Override
            public void onErrorListener(SimiError error) {
                mDelegate.dismissLoading();
                // A null error only dismisses loading, with no toast.
                if (error != null) {
                    SimiNotify.getInstance().showToast(error.getMessage());
                }
            }
        });

        mModel.addDataParameter("get_child_cat", "1");
        mModel.addLimitDataParameter("100");

        mModel.request();

    }

    @Override
    public void createListener() {
        onChildClickListener = new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // groupPosition indexes the delegate's catalog list directly, so that list must be
                // in the same order as the groups shown; only category entries have child rows
                // that open anything.
                ZThemeCatalogEntity catalogEntity = ((ZThemeHomeDelegate) mDelegate).getListCatalog().get(groupPosition);
                if (catalogEntity.getType().equals("category")) {
                    // Child rows of a category with no children open nothing; the child's own
                    // hasChild flag picks between category list and category detail in openCate.
                    if (catalogEntity.getCategory().isHasChild()) {
                        CategoryEntity childCategory = catalogEntity.getCategory().getListChildren().get(childPosition);
                        openCate(childCategory.getEntityID(), childCategory.getName(), childCategory.isHasChild());
                    }
                }
                // Returning true tells ExpandableListView the child click is handled.
                return true;
            }
        };

        onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                parent.smoothScrollToPosition(groupPosition);
                ZThemeCatalogEntity catalogEntity = ((ZThemeHomeDelegate) mDelegate).getListCatalog().get(groupPosition);
                // A category with children opens nothing here; the returned false lets the list
                // expand it so its children can be tapped. Any type other than "category" or
                // "product" is treated as a banner.
                if (catalogEntity.getType().equals("category")){
                    CategoryHomeEntity categoryEntity = catalogEntity.getCategory();
                    if (!categoryEntity.isHasChild()) {
                        openCate(
                                categoryEntity.getID(),
                                categoryEntity.getName(),
                                false);
                    }
                }
                else if (catalogEntity.getType().equals("product")) {
                    HomeProductListEntity product = catalogEntity.getProduct();
                    openListProduct(product);
                }
                else {
                    BannerEntity bannerEntity = catalogEntity.getBanner();
                    openBanner(bannerEntity);
                }
                // False keeps ExpandableListView's default expand and collapse for every group,
                // including those that navigated away.
                return false;
            }
        };
    }

    /**
     * hasChild picks the screen: true opens the category list keyed by KeyData.CATEGORY, false
     * opens category detail keyed by KeyData.CATEGORY_DETAIL. Either way the same
     * selected_category event is tracked afterwards.
     */
    protected void openCate(String cateID, String cateName, boolean hasChild) {
        if (hasChild) {
            HashMap<String, Object> hm = new HashMap<String, Object>();
            hm.put(KeyData.CATEGORY.CATEGORY_ID, cateID);
            hm.put(KeyData.CATEGORY.CATEGORY_NAME, cateName);
            SimiManager.getInstance().openCategory(hm);
        } else {
            HashMap<String, Object> hm = new HashMap<String, Object>();
            hm.put(KeyData.CATEGORY_DETAIL.CATE_ID, cateID);
            hm.put(KeyData.CATEGORY_DETAIL.CATE_NAME, cateName);
            SimiManager.getInstance().openCategoryDetail(hm);
        }
        // Mixpanel
        JSONObject object = new JSONObject();
        try {
            object.put("action", "selected_category");
            object.put("theme", "matrix");
            object.put("category_id", cateID);
            object.put("category_name", cateName);

        } catch (JSONException e) {
            // A JSONException only drops the fields not yet put; the event is still sent with what
            // was added before it.
            e.printStackTrace();
        }
        SimiManager.getInstance().trackWithMixPanel("home_action", object);
    }

    protected void openListProduct(HomeProductListEntity product) {
        HashMap<String, Object> hm = new HashMap<String, Object>();
        // Category detail is driven by a REST path built from the product list ID, so ID 5 gives
        // simiconnector/rest/v2/homeproductlists/5.
        String customUrl = "simiconnector/rest/v2/homeproductlists/" + product.getId();
        hm.put(KeyData.CATEGORY_DETAIL.CUSTOM_URL, customUrl);
        SimiManager.getInstance().openCategoryDetail(hm);

        // Mixpanel
        JSONObject object = new JSONObject();
        try {
            object.put("action", "selected_product_list");
            object.put("theme", "matrix");
            object.put("product_list_id", product.getId());
            object.put("product_list_name", product.getTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SimiManager.getInstance().trackWithMixPanel("home_action", object);
    }

    protected void openBanner(BannerEntity banner) {
        // The banner type selects the target, navigation happens inside the try, and the
        // selected_banner event is tracked after it whatever the type; a type that fails
        // Utils.validateString or matches no code opens nothing and sends only action and
        // banner_title.
        String type = banner.getType();

        JSONObject object = new JSONObject();
        try {
            object.put("action", "selected_banner");
            object.put("banner_title", banner.getTitle());
            if (Utils.validateString(type)) {
                type = type.trim();
                if (type.equals(TYPE_PRODUCT)) {
                    // Product detail
                    String productId = banner.getProductId();
                    if (Utils.validateString(productId)) {
                        openProductDetail(productId);
                    }
                    // banner_type and banner_id are recorded even when the product ID fails
                    // validation and nothing opened.
                    object.put("banner_type",
                            "product");
                    object.put("banner_id", banner.getProductId());
                } else if (type.equals(TYPE_CATEGORY)) {
                    // Category
                    String cateID = banner.getCategoryId();
                    String cateName = banner.getCateName();
                    if (Utils.validateString(cateID)) {
                        // The banner's hasChild flag chooses category list or category detail, as
                        // in openCate.
                        if (banner.hasChild()) {
                            openCategory(cateID, cateName);
                        } else {
                            openCategoryDetail(cateID, cateName);
                        }
                    }
                    object.put("banner_type",
                            "category");
                    object.put("category_id", banner.getCategoryId());
                } else if (type.equals(TYPE_WEB)) {
                    // Open url
                    String url = banner.getBannerUrl();

                    if (Utils.validateString(url)) {
                        // The URL must pass both Utils.validateString and URLUtil.isValidUrl
                        // before openWebPage runs; the event records type web either way, with no
                        // URL.
                        if (URLUtil.isValidUrl(url)) {
                            this.openWebPage(url);
                        }
                    }
                    object.put("banner_type", "web");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        SimiManager.getInstance().trackWithMixPanel("home_action", object);

    }

    protected void openProductDetail(String productId) {
        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put("id", productId);
        SimiManager.getInstance().openProductDetail(hm);
    }

    protected void openCategory(String cateID, String cateName) {
        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put(KeyData.CATEGORY.CATEGORY_ID, cateID);
        hm.put(KeyData.CATEGORY.CATEGORY_NAME, cateName);
        SimiManager.getInstance().openCategory(hm);
    }

    protected void openCategoryDetail(String cateID, String cateName) {
        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put(KeyData.CATEGORY_DETAIL.TYPE, ValueData.CATEGORY_DETAIL.CATE);
        hm.put(KeyData.CATEGORY_DETAIL.CATE_ID, cateID);
        hm.put(KeyData.CATEGORY_DETAIL.CATE_NAME, cateName);
        SimiManager.getInstance().openCategoryDetail(hm);
    }

    protected void openWebPage(String url) {
        // The store setting chooses between the app's own web view, flagged as not a payment page,
        // and an external ACTION_VIEW intent.
        if (StoreViewBaseEntity.getInstance().isOpenURLInApp()) {
            HashMap<String, Object> hmData = new HashMap<String, Object>();
            hmData.put("url", url);
            hmData.put("is_payment", false);
            SimiManager.getInstance().openWebviewPage(hmData);
        } else {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                SimiManager.getInstance().getCurrentActivity().startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                // When no app on the device can view the URI, the user sees this error and the
                // exception goes no further.
                SimiNotify.getInstance().showError("Cannot open url in your device");
            }
        }
    }

    /**
     * Returns null if called before createListener has run.
     */
    public ExpandableListView.OnChildClickListener getOnChildClickListener() {
        return onChildClickListener;
    }

    public ExpandableListView.OnGroupClickListener getOnGroupClickListener() {
        return onGroupClickListener;
    }

}
