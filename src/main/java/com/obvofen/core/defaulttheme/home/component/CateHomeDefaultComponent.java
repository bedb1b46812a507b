/*
 * Builds the home categories section: a title and a horizontal RecyclerView fed by a
 * CateHomeAdapter, whose tap callback routes back into openCateWithCategory. createView must run
 * before showTitle or showCate, since it finds the views they fill.
 */
package com.obvofen.core.defaulttheme.home.component;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.defaulttheme.catalog.category.entity.CategoryEntity;
import com.obvofen.core.defaulttheme.home.adapter.CateHomeAdapter;
import com.obvofen.core.defaulttheme.home.callback.CateHomeCallBack;
import com.obvofen.core.defaulttheme.home.entity.CategoryHomeEntity;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.event.key.ValueData;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home page's categories in a row; a category with children opens the list of its children,
 * one without opens its products.
 */
public class CateHomeDefaultComponent extends SimiComponent {

    /**
     * The same list object passed to the constructor; getListCate returns it directly.
     */
    protected ArrayList<CategoryHomeEntity> mListCate;
    protected TextView tvTitle;
    protected RecyclerView rcvCate;

    public CateHomeDefaultComponent(ArrayList<CategoryHomeEntity> listCate) {
        mListCate = listCate;
    }

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.core_component_cate_home, null);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        rcvCate = (RecyclerView) rootView.findViewById(R.id.rcv_cate);
        // Horizontal and not reversed, so the first category sits at the start of the row.
        rcvCate.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        showTitle();
        showCate();
        return rootView;
    }

    protected void showTitle() {
        tvTitle.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvTitle.setText(SimiTranslator.getInstance().translate("Categories"));
    }

    protected void showCate() {
        HashMap<String, Object> hmData = new HashMap<>();
        hmData.put("home_categories", mListCate);
        // The callback only forwards to openCateWithCategory, so a subclass can change where a tap
        // goes by overriding that one method.
        hmData.put("callback", new CateHomeCallBack() {
            @Override
            public void openCate(CategoryEntity categoryEntity) {
                openCateWithCategory(categoryEntity);
            }
        });
        rcvCate.setAdapter(new CateHomeAdapter(hmData));
    }

    /**
     * Routes by whether the category has children. With children, the category screen gets its id
     * and name under CATEGORY keys. Without, the category detail screen gets id, name and the CATE
     * type under CATEGORY_DETAIL keys. For a category with id "5" and no children, the extras are
     * CATE_ID "5", its name, and TYPE CATE.
     */
    protected void openCateWithCategory(CategoryEntity category) {
        HashMap<String, Object> hm = new HashMap<>();
        if (category.isHasChild()) {
            hm.put(KeyData.CATEGORY.CATEGORY_ID, category.getEntityID());
            hm.put(KeyData.CATEGORY.CATEGORY_NAME, category.getName());
            SimiManager.getInstance().openCategory(hm);
        } else {
            hm.put(KeyData.CATEGORY_DETAIL.CATE_ID, category.getEntityID());
            hm.put(KeyData.CATEGORY_DETAIL.CATE_NAME, category.getName());
            hm.put(KeyData.CATEGORY_DETAIL.TYPE, ValueData.CATEGORY_DETAIL.CATE);
            SimiManager.getInstance().openCategoryDetail(hm);
        }
    }

    public ArrayList<CategoryHomeEntity> getListCate() {
        return mListCate;
    }
}
