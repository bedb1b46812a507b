/*
 * Builds a tappable "Tech Specs" card for a product page and opens that product's attribute list
 * when the card is tapped. The label is translated, and the card and text colours come from the
 * app theme. The arrow icon follows the store's layout direction. Each tap first navigates, then
 * sends a "product_action" tracking event that describes the product.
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
import com.obvofen.core.defaulttheme.catalog.product.fragment.ProductTechSpecFragment;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CherryTechSpecComponent extends SimiComponent {

    /**
     * Set once by the constructor and read on each tap, both for the attribute list and for the
     * event's sku, id and name.
     */
    protected ProductEntity mProduct;

    public CherryTechSpecComponent(ProductEntity product) {
        this.mProduct = product;
    }

    @Override
    public View createView() {
        // Inflated without a parent, so the caller attaches the returned rootView itself.
        rootView = mInflater.inflate(R.layout.theme_cherry_component_techspec, null);
        CardView cvTechSpec = (CardView) rootView.findViewById(R.id.cv_techspec);
        cvTechSpec.setCardBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
        TextView tvTechSpec = (TextView) rootView.findViewById(R.id.tv_techspec);
        tvTechSpec.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

        ImageView imgExtend = (ImageView) rootView.findViewById(R.id.img_extend_techspec);
        String label = SimiTranslator.getInstance().translate("Tech Specs");
        tvTechSpec.setText(label);
        Drawable icExtend;
        // The arrow points in the reading direction: left for right-to-left stores, right
        // otherwise.
        if (StoreViewBaseEntity.getInstance().isRTL()) {
            icExtend = AppConfigThemeEntity.getInstance().getIcon(R.drawable.ic_arrow_left);
        } else {
            icExtend = AppConfigThemeEntity.getInstance().getIcon(R.drawable.ic_arrow_right);
        }
        imgExtend.setImageDrawable(icExtend);

        cvTechSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs before the event is built. If a put throws a JSONException, the
                // event is still sent, holding only the keys added before the failure.
                openTechSpecs();
                JSONObject tSpec = new JSONObject();
                try {
                    tSpec.put("action", "selected_product_tech_specs");

                    tSpec.put("sku",mProduct.getSku());
                    tSpec.put("theme", "cherry");
                    tSpec.put("product_id",mProduct.getID());
                    tSpec.put("product_name",mProduct.getName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SimiManager.getInstance().trackWithMixPanel("product_action", tSpec);
            }
        });

        return rootView;
    }

    protected void openTechSpecs() {
        // The same map is wrapped as the fragment's arguments and also passed to replaceFragment.
        HashMap<String, Object> hmDataAttribute = new HashMap<>();
        hmDataAttribute.put("attributes", mProduct.getListAttributes());
        ProductTechSpecFragment techSpecFragment = ProductTechSpecFragment
                .newInstance(new SimiData(hmDataAttribute));
        SimiManager.getInstance().replaceFragment(techSpecFragment, hmDataAttribute);
    }

    public ProductEntity getProduct() {
        return mProduct;
    }

}
