/*
 * Builds the description row for the cherry product page and opens the description page when
 * tapped. The card and text take the theme's background and content colors. The arrow follows the
 * store's reading direction. The click handler reads the product's description and hands it to
 * ProductDescriptionFragment under "description".
 */
package com.obvofen.theme.cherrytheme.component;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.catalog.product.fragment.ProductDescriptionFragment;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

import java.util.HashMap;

/**
 * Card showing a translated "Description" row. Tapping it opens the product's description.
 */
public class CherryDescriptionComponent extends SimiComponent {

    protected ProductEntity mProduct;

    public CherryDescriptionComponent(ProductEntity product) {
        mProduct = product;
    }

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.theme_cherry_component_description, null);
        CardView cvDescription = (CardView) rootView.findViewById(R.id.cv_description);
        cvDescription.setCardBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
        TextView tvDescription = (TextView) rootView.findViewById(R.id.tv_description);
        tvDescription.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvDescription.setText(SimiTranslator.getInstance().translate("Description"));

        ImageView imgExtend = (ImageView) rootView.findViewById(R.id.img_extend_description);
        Drawable icExtend;
        // In right-to-left stores the arrow points left, toward where such a row leads.
        if (StoreViewBaseEntity.getInstance().isRTL()) {
            icExtend = AppConfigThemeEntity.getInstance().getIcon(R.drawable.ic_arrow_left);
        } else {
            icExtend = AppConfigThemeEntity.getInstance().getIcon(R.drawable.ic_arrow_right);
        }
        imgExtend.setImageDrawable(icExtend);

        cvDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> hmData = new HashMap<>();
                // Read at click time, so the page shows the product's description as it is then.
                hmData.put("description", mProduct.getDescription());
                // The same map goes both into the new fragment's data and to replaceFragment.
                SimiManager.getInstance().replaceFragment(
                        ProductDescriptionFragment.newInstance(new SimiData(hmData)), hmData);
            }
        });
        return rootView;
    }
}
