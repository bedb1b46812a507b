/*
 * Builds one home product section: the list's title in the theme's content color, above a
 * horizontal RecyclerView. Its ProductListAdapter is created through Manager and receives the
 * list's products under KEY_DATA_HOME_PRODUCTS. createView must run before showTitle and showCate,
 * which fill the views it finds.
 */
package com.obvofen.core.defaulttheme.home.component;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.defaulttheme.home.adapter.ProductListAdapter;
import com.obvofen.core.defaulttheme.home.entity.HomeProductListEntity;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.HashMap;

/**
 * One product list of the home page: its title and its products in a row; a product opens its
 * page.
 */
public class SpotProductComponent extends SimiComponent {

    protected HomeProductListEntity mProductList;
    protected TextView tvTitle;
    protected RecyclerView rcvCate;

    public SpotProductComponent(HomeProductListEntity productList) {
        mProductList = productList;
    }

    @Override
    public View createView() {
        // Inflated from the spot product layout, which must contain tv_title and rcv_cate.
        rootView = mInflater.inflate(R.layout.core_component_spot_product, null);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        rcvCate = (RecyclerView) rootView.findViewById(R.id.rcv_cate);
        rcvCate.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        showTitle();
        showCate();
        return rootView;
    }

    protected void showTitle() {
        tvTitle.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvTitle.setText(mProductList.getTitle());
    }

    protected void showCate() {
        HashMap<String, Object> hmData = new HashMap<>();
        hmData.put(ProductListAdapter.KEY_DATA_HOME_PRODUCTS, mProductList.getListProduct());
        // The adapter set on the list is whatever Manager.createAdapter returns for the new
        // ProductListAdapter.
        rcvCate.setAdapter(Manager.getInstance().createAdapter(new ProductListAdapter(hmData)));
    }

    /**
     * Returns the entity given to the constructor.
     */
    public HomeProductListEntity getProductList() {
        return mProductList;
    }
}
