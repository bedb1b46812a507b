/*
 * Shows a home-screen product list as a horizontal row with a "Show all" link. createView inflates
 * the custom layout, colours the title with the theme colour (larger on tablets), makes the row
 * horizontal, and then runs showTitle, showCate and initShowAll in that order. When "Show all" is
 * tapped and the list has a category_id, openCate opens either the category screen or that
 * category's product listing, logging an analytics event on each path. Without a category_id,
 * openListProduct opens a listing loaded from a REST path built from the list's id.
 */
package com.obvofen.customize.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.DataLocal;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.home.component.SpotProductComponent;
import com.obvofen.core.defaulttheme.home.entity.HomeProductListEntity;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"ResourceType", "unchecked"})
public class CustomizeSpotProductsComponent extends SpotProductComponent {

    public CustomizeSpotProductsComponent(HomeProductListEntity productList) {
        super(productList);
    }

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.customize_component_spot_products, null);

        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvTitle.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        if (DataLocal.isTablet) {
            // Only tablets set 18sp; phones keep the size from the layout.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }

        rcvCate = (RecyclerView) rootView.findViewById(R.id.rcv_cate);
        rcvCate.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        showTitle();
        showCate();
        initShowAll();
        return rootView;
    }

    protected void initShowAll() {

        // The whole extend area is the tap target, not just the "Show all" text.
        LinearLayout llExtend = (LinearLayout) rootView.findViewById(R.id.ll_extend);
        llExtend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String categoryID = mProductList.getData("category_id");
                if (Utils.validateString(categoryID)) {
                    openCate(categoryID);
                } else {
                    openListProduct();
                }
            }
        });

        TextView tvViewAll = (TextView) rootView.findViewById(R.id.tv_view_all);
        tvViewAll.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvViewAll.setText(SimiTranslator.getInstance().translate("Show all"));
    }

    protected void openCate(String id) {

        // has_children decides the destination: a true value opens the category screen under
        // KeyData.CATEGORY keys, named by type_name; otherwise the product listing opens under
        // KeyData.CATEGORY_DETAIL keys, named by the list title.
        if (Utils.TRUE(mProductList.getData("has_children"))) {
            HashMap<String, Object> hm = new HashMap<>();
            hm.put(KeyData.CATEGORY.CATEGORY_ID, id);
            hm.put(KeyData.CATEGORY.CATEGORY_NAME, mProductList.getData("type_name"));
            JSONObject json = new JSONObject();
            try {
                json.put("Open from", "Open from Customization List");
                json.put("Category name", mProductList.getTitle());
                SimiManager.getInstance().trackWithMixPanel("Show category", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SimiManager.getInstance().openCategory(hm);
        } else {
            HashMap<String, Object> hs = new HashMap<>();
            hs.put(KeyData.CATEGORY_DETAIL.CATE_ID, id);
            hs.put(KeyData.CATEGORY_DETAIL.CATE_NAME, mProductList.getTitle());
            JSONObject json = new JSONObject();
            try {
                json.put("Open from", "Open from Customization List");
                json.put("Name of product list", mProductList.getTitle());
                SimiManager.getInstance().trackWithMixPanel("View product list", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SimiManager.getInstance().openCategoryDetail(hs);
        }
    }

    protected void openListProduct() {
        HashMap<String, Object> hm = new HashMap<>();
        // For example, a list id of 12 gives "simiconnector/rest/v2/homeproductlists/12", which is
        // passed as a custom URL in place of a category id.
        String customUrl = "simiconnector/rest/v2/homeproductlists/" + mProductList.getId();
        hm.put(KeyData.CATEGORY_DETAIL.CUSTOM_URL, customUrl);
        SimiManager.getInstance().openCategoryDetail(hm);
    }
}
