/*
 * Inflates the name row and keeps its price container, so a price view can be put in or swapped
 * later.
 */
package com.obvofen.theme.cherrytheme.component;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

/**
 * The product's name with its price under it; the price is set, and replaced when options change,
 * through updatePriceView.
 */
public class CherryNameComponent extends SimiComponent {

    protected ProductEntity mProduct;
    protected LinearLayout llPrice;

    public CherryNameComponent(ProductEntity product) {
        mProduct = product;
    }

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.theme_cherry_component_name, null);
        TextView tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvName.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvName.setText(mProduct.getName());
        llPrice = (LinearLayout) rootView.findViewById(R.id.ll_price);
        return rootView;
    }

    public void updatePriceView(View price) {
        // Before createView there is no container, so a price given then is dropped. Each later
        // call replaces the previous price view.
        if (llPrice != null) {
            llPrice.removeAllViews();
            llPrice.addView(price);
        }
    }
}
