/*
 * Reuses ProductListAdapter for the featured products strip in the left menu, recoloring product
 * names with the menu text color and calling SimiManager's openMenuLeft with false after the base
 * class opens a product.
 */
package com.obvofen.customize.menuleft.adapter;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.defaulttheme.home.adapter.ProductListAdapter;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.HashMap;

public class FeaturedProductsAdapter extends ProductListAdapter{
    public FeaturedProductsAdapter(HashMap<String, Object> hmData) {
        super(hmData);
    }

    @Override
    public void onBindViewHolder(ProductListHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Applied after the base binding so the menu text color is the one that takes effect.
        holder.tvName.setTextColor(AppConfigThemeEntity.getInstance().getMenuTextColor());
    }

    @Override
    protected void openProduct(int position){
        super.openProduct(position);
        SimiManager.getInstance().openMenuLeft(false);
    }
}
