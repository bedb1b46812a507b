/*
 * Shows one row for each CategoryEntity in the "categories" entry of its data map and sends a tap
 * to SimiManager. parseData copies the list from the map into mCategories. getItemCount treats a
 * missing list as empty. Each bound row's click calls openCate, which opens the next category
 * level when the entry has children and that category's product list when it has none. Either way
 * the category's id and name go along in a new map.
 */
package com.obvofen.core.defaulttheme.catalog.category.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.defaulttheme.catalog.category.entity.CategoryEntity;
import com.obvofen.core.sdk.adapter.SimiAdapter;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.event.key.ValueData;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The categories of one level, one row each; a row with children shows an arrow. Opening a
 * category shows its children, or its products when it has none.
 */
public class CategoryAdapter extends SimiAdapter<CategoryAdapter.CateViewHolder> {

    /**
     * The key that callers such as CategoryFragment use to put the list into the data map;
     * parseData reads the same key.
     */
    public static final String KEY_DATA_CATEGORIES = "categories";

    /**
     * Stays null when the map has no "categories" entry; getItemCount then reports 0 rows, so
     * onBindViewHolder is never reached.
     */
    protected ArrayList<CategoryEntity> mCategories;

    public CategoryAdapter(HashMap<String, Object> hmData) {
        super(hmData);
    }

    @Override
    protected void parseData() {
        if (hmData.containsKey(KEY_DATA_CATEGORIES)) {
            mCategories = (ArrayList<CategoryEntity>) hmData.get(KEY_DATA_CATEGORIES);
        }
    }

    @Override
    public CateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.core_adapter_category, parent, false);
        return new CateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CateViewHolder holder, final int position) {
        CategoryEntity category = mCategories.get(position);
        holder.tvSubCateName.setText(category.getName());
        // The arrow shows on exactly the rows that openCate sends to another category level rather
        // than to a product list.
        holder.imgArrow.setVisibility(category.isHasChild() ? View.VISIBLE : View.GONE);
        holder.rltCateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, and openCate looks the entry up again in
                // mCategories at that index.
                openCate(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCategories != null ? mCategories.size() : 0;
    }

    protected void openCate(int position) {
        CategoryEntity category = mCategories.get(position);
        HashMap<String, Object> hm = new HashMap<>();
        // With has_children true, the id and name go under the CATEGORY keys that CategoryFragment
        // reads, opening another level. With it false, they go under the CATEGORY_DETAIL keys with
        // type CATE, opening that category's products.
        if (category.isHasChild()) {
            hm.put(KeyData.CATEGORY.CATEGORY_ID, category.getEntityID());
            hm.put(KeyData.CATEGORY.CATEGORY_NAME, category.getName());
            SimiManager.getInstance().openCategory(hm);
        } else {
            hm.put(KeyData.CATEGORY_DETAIL.TYPE, ValueData.CATEGORY_DETAIL.CATE);
            hm.put(KeyData.CATEGORY_DETAIL.CATE_ID, category.getEntityID());
            hm.put(KeyData.CATEGORY_DETAIL.CATE_NAME, category.getName());
            SimiManager.getInstance().openCategoryDetail(hm);
        }
    }

    public class CateViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rltCateItem;
        public TextView tvSubCateName;
        public ImageView imgArrow;

        public CateViewHolder(View itemView) {
            super(itemView);
            rltCateItem = (RelativeLayout) itemView.findViewById(R.id.rlt_cate_item);
            tvSubCateName = (TextView) itemView.findViewById(R.id.tv_sub_cate_name);
            // Theme colour and arrow icon are set once per holder, not on every bind, because
            // reused holders keep them.
            tvSubCateName.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
            imgArrow = (ImageView) itemView.findViewById(R.id.img_arrow);
            imgArrow.setImageDrawable(AppConfigThemeEntity.getInstance().getIconContent(R.drawable.ic_arrow_right));
        }
    }
}
