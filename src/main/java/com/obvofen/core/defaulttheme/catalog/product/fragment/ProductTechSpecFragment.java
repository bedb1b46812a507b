/*
 * Builds a technical-specification table from the ProductAttributeEntity list stored under
 * "attributes", with one horizontal row per attribute. Each row puts a bold label in two fifths of
 * the width and the value, rendered through a DescriptionComponent, in the other three fifths.
 * Rows alternate in shading. With no attributes, the inflated layout is returned as it is.
 */
package com.obvofen.core.defaulttheme.catalog.product.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.catalog.product.component.DescriptionComponent;
import com.obvofen.core.defaulttheme.catalog.product.entity.ProductAttributeEntity;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

import java.util.ArrayList;

public class ProductTechSpecFragment extends SimiFragment {
    protected ArrayList<ProductAttributeEntity> listAttributes;

    public static ProductTechSpecFragment newInstance(SimiData data) {
        ProductTechSpecFragment fragment = new ProductTechSpecFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.core_fragment_tech_spec, container, false);
        if (StoreViewBaseEntity.getInstance().isRTL()) {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            rootView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // The cast requires an ArrayList of ProductAttributeEntity or null; both null and an empty
        // list skip the whole table.
        listAttributes = (ArrayList<ProductAttributeEntity>) getValueWithKey("attributes");
        if (listAttributes != null && listAttributes.size() > 0) {
            LinearLayout llRow;
            TextView tvTitle;

            LinearLayout llTechSpec = (LinearLayout) rootView.findViewById(R.id.ll_tech_spec);
            // The container is themed only when there is at least one row to show.
            llTechSpec.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
            for (ProductAttributeEntity attribute : listAttributes) {
                String label = attribute.getLabel();
                String value = attribute.getValue();

                llRow = new LinearLayout(inflater.getContext());
                llRow.setPaddingRelative(Utils.toPixel(10), Utils.toPixel(10), Utils.toPixel(10), Utils.toPixel(10));
                // The weights 2 and 3 below share this sum of 5, giving the label 40% and the
                // value 60% of the row; if either view is absent, the other still takes only its
                // own share.
                llRow.setWeightSum(5);
                // Rows at even positions get the fixed #EDEDED color and odd ones get the theme
                // background, so rows 0, 2 and 4 are shaded and rows 1 and 3 are themed.
                int index = listAttributes.indexOf(attribute);
                if (index % 2 == 0) {
                    llRow.setBackgroundColor(Color.parseColor("#EDEDED"));
                } else {
                    llRow.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
                }

                // A row without a label gets no title view, and the value then sits at the row's
                // leading edge plus its start margin.
                if (Utils.validateString(label)) {
                    tvTitle = new TextView(inflater.getContext());
                    tvTitle.setText(label);
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, inflater.getContext().getResources().getDimension(R.dimen.text_16));
                    tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                    tvTitle.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
                    // A width of 0 with a weight lets LinearLayout divide the row by weight
                    // instead of by content size.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.weight = 2.0f;
                    Utils.customBoldFont(tvTitle);
                    llRow.addView(tvTitle, params);
                }

                if (Utils.validateString(value)) {
                    // Each value gets its own DescriptionComponent; when its view is null, the row
                    // keeps only its label.
                    DescriptionComponent component = Manager.getInstance().createComponent(new DescriptionComponent(value));
                    View view = component.createView();
                    if (view != null) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.weight = 3.0f;
                        // The start margin leaves a gap after the label and moves to the other
                        // side under RTL.
                        params.setMarginStart(Utils.toPixel(5));
                        llRow.addView(view, params);
                    }
                }
                // The row is added even when both label and value fail validation, so such an
                // attribute still appears as a padded empty row.
                llTechSpec.addView(llRow);
            }
        }

        return rootView;
    }

}
