/*
 * Builds the product page's basic-info view from the ProductEntity stored under "basic_info" in
 * the fragment's data map. It fills in the name, the price block, the stock text and the short
 * description, using the store's layout direction and the theme's content color. Once every view
 * is filled, it dispatches an event carrying the root view and the product JSON, so listeners can
 * add to the same view.
 */
package com.obvofen.core.defaulttheme.catalog.product.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductEntity;
import com.obvofen.core.defaulttheme.catalog.product.price.PriceDetailView;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

import java.util.HashMap;

public class ProductBasicInfoFragment extends SimiFragment {

    protected TextView tvName, tvStock, tvShortDescription;
    protected LinearLayout llPrice;
    protected ProductEntity productEntity;

    public static ProductBasicInfoFragment newInstance(SimiData data) {
        ProductBasicInfoFragment fragment = new ProductBasicInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.core_fragment_product_basic_info, container, false);
        // Direction is set explicitly in both cases, so the view follows the store setting rather
        // than inheriting it from its parent.
        if (StoreViewBaseEntity.getInstance().isRTL()) {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // The cast requires the map to hold a ProductEntity under "basic_info"; every later step
        // reads from it.
        productEntity = (ProductEntity) mHashMapData.get("basic_info");

        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        String name = productEntity.getName();
        // An empty name leaves the layout's own text in place, although the color below is still
        // applied.
        if (Utils.validateString(name)) {
            tvName.setText(name);
        }
        tvName.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

        llPrice = (LinearLayout) rootView.findViewById(R.id.ll_price);
        // This reduces to: guests may see prices, or the user has signed in; otherwise llPrice
        // keeps only what the layout gives it.
        if (StoreViewBaseEntity.getInstance().isShowPriceForGuest()
                || (!StoreViewBaseEntity.getInstance().isShowPriceForGuest()
                && DataPreferences.isSignInComplete())) {
            // The price view is passed through Manager.createPrice, and the object that call
            // returns is the one rendered.
            PriceDetailView priceView = Manager.getInstance().createPrice(new PriceDetailView(productEntity));
            View view = priceView.createPriceView();
            if (view != null) {
                // Old children are removed first, so only one price view shows.
                llPrice.removeAllViews();
                llPrice.addView(priceView.createPriceView());
            }
        }

        tvStock = (TextView) rootView.findViewById(R.id.tv_stock);
        if (productEntity.isInStock()) {
            // The label is translated before the trailing period is added, so the lookup key stays
            // "In Stock" or "Out Stock".
            tvStock.setText(SimiTranslator.getInstance().translate("In Stock") + ".");
        } else {
            tvStock.setText(SimiTranslator.getInstance().translate("Out Stock") + ".");
        }
        tvStock.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());

        tvShortDescription = (TextView) rootView.findViewById(R.id.tv_short_description);
        String shortDescription = productEntity.getShortDescription();
        // The description is rendered as HTML; when it fails validation, the text view is hidden
        // entirely rather than left blank.
        if (Utils.validateString(shortDescription)) {
            tvShortDescription.setText(Html.fromHtml(shortDescription));
            tvShortDescription.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        } else {
            tvShortDescription.setVisibility(View.GONE);
        }

        // Listeners of "obvofen.additem.basic.info" receive the root view and the raw product
        // JSON only after every field above is filled.
        HashMap<String, Object> hmData = new HashMap<>();
        hmData.put("view", rootView);
        hmData.put("json_entity", productEntity.getJSONObject());
        SimiEvent.dispatchEvent("obvofen.additem.basic.info", hmData);

        return rootView;
    }

}
