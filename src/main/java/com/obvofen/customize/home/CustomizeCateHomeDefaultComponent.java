/*
 * Shows home-screen categories in two horizontal scrolling rows instead of one. createView
 * inflates the custom layout, makes both lists horizontal, shows the title, and fills the rows
 * only when categories exist. showCate assigns each category to a row by its row-number field and
 * gives each row its own CateHomeAdapter. In both adapters, tapping a category calls
 * openCateWithCategory.
 */
package com.obvofen.customize.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.catalog.category.entity.CategoryEntity;
import com.obvofen.core.defaulttheme.home.adapter.CateHomeAdapter;
import com.obvofen.core.defaulttheme.home.callback.CateHomeCallBack;
import com.obvofen.core.defaulttheme.home.component.CateHomeDefaultComponent;
import com.obvofen.core.defaulttheme.home.entity.CategoryHomeEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomizeCateHomeDefaultComponent extends CateHomeDefaultComponent {

    protected RecyclerView rvListCate1;
    protected RecyclerView rvListCate2;

    public CustomizeCateHomeDefaultComponent(ArrayList<CategoryHomeEntity> listCate) {
        super(listCate);
    }

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.customize_component_cate_home_default, null);

        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);

        rvListCate1 = (RecyclerView) rootView.findViewById(R.id.rcv_cate_1);
        rvListCate1.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        rvListCate2 = (RecyclerView) rootView.findViewById(R.id.rcv_cate_2);
        rvListCate2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        showTitle();
        // With a null or empty list, neither RecyclerView gets an adapter.
        if (mListCate != null && mListCate.size() > 0) {
            showCate();
        }

        return rootView;
    }

    @Override
    protected void showCate() {
        if (mListCate != null && mListCate.size() > 0) {
            ArrayList<CategoryHomeEntity> listCat1 = new ArrayList<>();
            ArrayList<CategoryHomeEntity> listCat2 = new ArrayList<>();
            for (CategoryHomeEntity categoryEntity : mListCate) {

                // Only the exact string "2" selects the second row; a missing or empty value, or
                // any other value, goes to the first row. For example, row values "2", "1" and
                // null send the first entry to the second row and the other two to the first row.
                String row = categoryEntity.getData("default_theme_row_number");
                if (Utils.validateString(row) && row.equals("2")) {
                    listCat2.add(categoryEntity);
                } else {
                    listCat1.add(categoryEntity);
                }
            }
            HashMap<String, Object> hmData1 = new HashMap<>();
            hmData1.put("home_categories", listCat1);
            hmData1.put("callback", new CateHomeCallBack() {
                @Override
                public void openCate(CategoryEntity categoryEntity) {
                    openCateWithCategory(categoryEntity);
                }
            });

            CateHomeAdapter adapter1 = new CateHomeAdapter(hmData1);
            rvListCate1.setAdapter(adapter1);

            // The second row gets an adapter even when listCat2 is empty.
            HashMap<String, Object> hmData2 = new HashMap<>();
            hmData2.put("home_categories", listCat2);
            hmData2.put("callback", new CateHomeCallBack() {
                @Override
                public void openCate(CategoryEntity categoryEntity) {
                    openCateWithCategory(categoryEntity);
                }
            });

            CateHomeAdapter adapter2 = new CateHomeAdapter(hmData2);
            rvListCate2.setAdapter(adapter2);
        }
    }
}
