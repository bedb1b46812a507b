/*
 * Reuses CategoryAdapter for the category list nested in the left menu. After the base binding it
 * restyles each row with the menu line background and the menu text color, and after the base
 * class opens a category it calls SimiManager's openMenuLeft with false.
 */
package com.obvofen.customize.menuleft.adapter;

import android.graphics.drawable.Drawable;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.defaulttheme.catalog.category.adapter.CategoryAdapter;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.HashMap;

public class FeaturedCategoryAdapter extends CategoryAdapter {

    public FeaturedCategoryAdapter(HashMap<String, Object> hmData) {
        super(hmData);
    }

    @Override
    public void onBindViewHolder(CateViewHolder holder, int position) {
        // The base binding runs first, so the background and text color set below replace whatever
        // it applied.
        super.onBindViewHolder(holder, position);

        Drawable background = AppConfigThemeEntity.getInstance()
                .getIcon(R.drawable.line_bottom, AppConfigThemeEntity.getInstance()
                        .getMenuLineColor());
        holder.rltCateItem.setBackground(background);
        holder.tvSubCateName.setTextColor(AppConfigThemeEntity.getInstance().getMenuTextColor());
    }

    @Override
    protected void openCate(int position) {
        // The category is opened first; only then is openMenuLeft called with false.
        super.openCate(position);
        SimiManager.getInstance().openMenuLeft(false);
    }
}
