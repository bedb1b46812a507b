/*
 * Builds a titled section that lists shipping methods, one row per method with carrier, title and
 * formatted fee. createView inflates the section and finds the title and body, then refresh fills
 * the body from mShippingMethods. setListShippingMethod only swaps the list, so refresh must
 * follow for the change to show. The header names every selected method, and taps pass the
 * method's entity to the callback, which may be null.
 */
package com.obvofen.core.defaulttheme.checkout.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.checkout.delegate.ShippingMethodCallBack;
import com.obvofen.core.defaulttheme.checkout.entity.ShippingMethodEntity;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

import java.util.ArrayList;

/**
 * The shipping methods section of the review order page: one row per method with its fee, the
 * chosen one marked and named in the header. A tap on a row goes to the callback.
 */
public class ShippingMethodComponent extends SimiComponent {

    /**
     * Read only by refresh; setListShippingMethod replaces it.
     */
    protected ArrayList<ShippingMethodEntity> mShippingMethods;
    protected ShippingMethodCallBack mCallBack;
    protected TextView tvTitle;
    protected LinearLayout llBody;

    public ShippingMethodComponent(ArrayList<ShippingMethodEntity> shippingMethods) {
        mShippingMethods = shippingMethods;
    }

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.core_component_layout, null, false);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvTitle.setBackgroundColor(AppConfigThemeEntity.getInstance().getSectionColor());
        tvTitle.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        llBody = (LinearLayout) rootView.findViewById(R.id.ll_body_component);
        refresh();
        return rootView;
    }

    /**
     * Rebuilds the rows from the current list; createView must have run.
     */
    @Override
    public void refresh() {
        String title = SimiTranslator.getInstance().translate("Shipping Method");
        // Old rows go first, so a refresh never shows a method twice.
        llBody.removeAllViewsInLayout();
        // Final so each row's click listener keeps its own method.
        for (final ShippingMethodEntity shipping : mShippingMethods) {
            View row = mInflater.inflate(R.layout.core_item_checkout_method, null, false);
            ImageView ivSelected = (ImageView) row.findViewById(R.id.iv_selected);
            ivSelected.setImageDrawable(AppConfigThemeEntity.getInstance().getIconContent(
                    shipping.isSelected() ? R.drawable.ic_option_single_selected : R.drawable.ic_option_single));

            TextView tvMethod = (TextView) row.findViewById(R.id.tv_method_title);
            tvMethod.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
            // Carrier "Flat Rate" with title "Fixed" gives "Flat Rate - Fixed"; a carrier that
            // validateString rejects leaves "Fixed".
            String name = shipping.getTitle();
            if (Utils.validateString(shipping.getCarrierTitle())) {
                name = shipping.getCarrierTitle() + " - " + name;
            }
            tvMethod.setText(name);

            TextView tvFee = (TextView) row.findViewById(R.id.tv_method_content);
            tvFee.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
            // The fee is formatted by the store view's price formatter.
            tvFee.setText(StoreViewBaseEntity.getInstance().getPrice(shipping.getFee()));

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.onSelectItem(shipping);
                    }
                }
            });
            llBody.addView(row);
            // Each selected method adds its title, without the carrier: one selected gives
            // "Shipping Method : Fixed", none gives the bare label.
            if (shipping.isSelected()) {
                title = title + " : " + shipping.getTitle();
            }
        }
        tvTitle.setText(title);
    }

    public void setListShippingMethod(ArrayList<ShippingMethodEntity> shippingMethods) {
        // Does not redraw; refresh shows the new list.
        mShippingMethods = shippingMethods;
    }

    public void setCallBack(ShippingMethodCallBack callBack) {
        // Read at tap time, so it also applies to rows already built.
        mCallBack = callBack;
    }
}
