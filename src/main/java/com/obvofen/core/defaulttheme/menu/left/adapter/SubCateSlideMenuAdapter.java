/*
 * Binds one level of the category tree in the left menu, reusing the menu entry's row layout with
 * the icon hidden. Tapping a category that has children asks the MenuCateCallBack to open that
 * child level, by name and id. Tapping a leaf closes the left menu and opens the category's
 * product page.
 */
package com.obvofen.core.defaulttheme.menu.left.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.defaulttheme.catalog.category.entity.CategoryEntity;
import com.obvofen.core.defaulttheme.menu.left.callback.MenuCateCallBack;
import com.obvofen.core.sdk.adapter.SimiAdapter;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.event.key.ValueData;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One level of categories in the left menu ("categories"): a category with children opens its
 * level through "callback", one without opens its products and closes the menu.
 */
public class SubCateSlideMenuAdapter extends SimiAdapter<SubCateSlideMenuAdapter.SubCateHolder> {

    protected ArrayList<CategoryEntity> mCategories;
    protected MenuCateCallBack mCallBack;

    public SubCateSlideMenuAdapter(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void parseData() {
        // getItemCount has no null check, so "categories" must be in the data map before the list
        // is laid out.
        mCategories = (ArrayList<CategoryEntity>) hmData.get("categories");
        mCallBack = (MenuCateCallBack) hmData.get("callback");
    }

    @Override
    public SubCateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.core_menu_left_adapter, parent, false);
        return new SubCateHolder(view);
    }

    @Override
    public void onBindViewHolder(SubCateHolder holder, int position) {
        final CategoryEntity category = mCategories.get(position);
        holder.tvName.setTextColor(AppConfigThemeEntity.getInstance().getMenuTextColor());
        holder.tvName.setText(category.getName());
        // The icon slot of the shared layout is always hidden, because categories here show only a
        // name.
        holder.imgIcon.setVisibility(View.GONE);
        // The arrow marks categories that have children. It is set or cleared on every bind, since
        // recycled rows may have shown a parent before.
        if (category.isHasChild()) {
            holder.imgExtended.setVisibility(View.VISIBLE);
            holder.imgExtended.setImageDrawable(AppConfigThemeEntity.getInstance().getIconMenu(R.drawable.ic_arrow_right));
        } else {
            holder.imgExtended.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether a category has children is checked again when the click happens, so the
                // choice follows the entity's state at tap time, not at bind time.
                if (category.isHasChild()) {
                    // Without a callback, tapping a parent does nothing.
                    if (mCallBack != null) {
                        mCallBack.selectCate(category.getName(), category.getEntityID());
                    }
                } else {
                    // The menu is closed first, then the detail page is opened with the category's
                    // id and name and the CATE type.
                    SimiManager.getInstance().openMenuLeft(false);
                    HashMap<String, Object> hm = new HashMap<>();
                    hm.put(KeyData.CATEGORY_DETAIL.CATE_ID, category.getEntityID());
                    hm.put(KeyData.CATEGORY_DETAIL.CATE_NAME, category.getName());
                    hm.put(KeyData.CATEGORY_DETAIL.TYPE, ValueData.CATEGORY_DETAIL.CATE);
                    SimiManager.getInstance().openCategoryDetail(hm);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    public static class SubCateHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView tvName;
        ImageView imgExtended;

        public SubCateHolder(View itemView) {
            super(itemView);
            imgIcon = (ImageView) itemView.findViewById(R.id.img_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            imgExtended = (ImageView) itemView.findViewById(R.id.img_extended);
        }
    }
}
