/*
 * A dialog filled by its setters and drawn once, in onCreateView. The setters must run before the
 * view is created, because the view reads the fields only there and later calls do not redraw it.
 * Applied layers go into ll_selected with checked rows, and the remaining layers go into ll_layers
 * with empty rows. Every tap is passed to mCallBack, so it must be set before the user can tap.
 * Only a tap on a new value dismisses the dialog here; Clear all and a tap on an applied value
 * leave the dismissing to the callback.
 */
package com.obvofen.core.defaulttheme.catalog.categorydetail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.catalog.categorydetail.callback.LayerCallback;
import com.obvofen.core.defaulttheme.catalog.categorydetail.callback.SelectFilterSelectionCallback;
import com.obvofen.core.defaulttheme.catalog.categorydetail.entity.LayerEntity;
import com.obvofen.core.defaulttheme.catalog.categorydetail.entity.LayerValueEntity;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;

/**
 * The layered filters of a product list as a dialog: the applied values, checked, where a tap
 * clears that layer, then each layer's values, where a tap filters the list by that value.
 */
public class FilterFragment extends DialogFragment {

    /**
     * Title of the dialog; shown only when Utils.validateString accepts it.
     */
    protected String mCateName;
    /**
     * Layers that can still be applied; null draws no rows under ll_layers.
     */
    protected ArrayList<LayerEntity> mLayers;
    /**
     * Layers already applied; null or empty hides Clear all.
     */
    protected ArrayList<LayerEntity> mSelectedLayers;
    /**
     * Receives clear all, clear one layer and filter by one value.
     */
    protected LayerCallback mCallBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.core_fragment_filter, container, false);
        rootView.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());

        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvTitle.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        // When validateString rejects the category name, the translated "Filter" is the title
        // instead.
        tvTitle.setText(Utils.validateString(mCateName) ? mCateName
                : SimiTranslator.getInstance().translate("Filter"));

        TextView tvClearAll = (TextView) rootView.findViewById(R.id.tv_clear_all);
        tvClearAll.setTextColor(AppConfigThemeEntity.getInstance().getKeyColor());
        tvClearAll.setText(SimiTranslator.getInstance().translate("Clear all"));
        tvClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.clearAll();
            }
        });

        LinearLayout llSelected = (LinearLayout) rootView.findViewById(R.id.ll_selected);
        if (mSelectedLayers != null && mSelectedLayers.size() > 0) {
            for (final LayerEntity layer : mSelectedLayers) {
                // The handler ignores the tapped value and passes the whole layer, so a tap on any
                // applied value of a layer clears that layer's filter.
                addLayer(inflater, llSelected, layer, true, new SelectFilterSelectionCallback() {
                    @Override
                    public void onSelectedSelection(LayerValueEntity valueEntity) {
                        mCallBack.clearFilerWithValue(layer);
                    }
                });
            }
        } else {
            // With nothing applied there is nothing to clear, so the button goes away, and
            // ll_selected stays empty.
            tvClearAll.setVisibility(View.GONE);
        }

        LinearLayout llLayers = (LinearLayout) rootView.findViewById(R.id.ll_layers);
        if (mLayers != null) {
            for (final LayerEntity layer : mLayers) {
                addLayer(inflater, llLayers, layer, false, new SelectFilterSelectionCallback() {
                    @Override
                    public void onSelectedSelection(LayerValueEntity valueEntity) {
                        // The layer goes with the value so the callback knows which attribute the
                        // value belongs to; the dialog closes right after.
                        mCallBack.filterForValue(layer, valueEntity);
                        dismiss();
                    }
                });
            }
        }
        return rootView;
    }

    /**
     * One layer: its title, then a row for each value that reports a tap to callBack.
     */
    protected void addLayer(LayoutInflater inflater, LinearLayout parent, LayerEntity layer,
                            boolean isChecked, final SelectFilterSelectionCallback callBack) {
        View layerView = inflater.inflate(R.layout.core_item_filter_layer, parent, false);
        TextView tvLayer = (TextView) layerView.findViewById(R.id.tv_layer_title);
        tvLayer.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvLayer.setText(SimiTranslator.getInstance().translate(layer.getLabel()));
        LinearLayout llValues = (LinearLayout) layerView.findViewById(R.id.ll_values);
        // A layer with no values array from the server still shows its title, with no rows under
        // it.
        ArrayList<LayerValueEntity> values = layer.getValue();
        if (values != null) {
            for (final LayerValueEntity value : values) {
                CheckedTextView ctvValue = (CheckedTextView) inflater.inflate(
                        R.layout.core_item_filter_value, llValues, false);
                ctvValue.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
                String label = value.getLabel();
                // The count is appended only when validateString accepts it, so a label "Red" with
                // count "4" reads "Red (4)", and with no count just "Red".
                if (Utils.validateString(value.getCount())) {
                    label += " (" + value.getCount() + ")";
                }
                ctvValue.setText(label);
                // The checked state and the check mark drawable both follow isChecked, so applied
                // rows show the selected icon and the others the empty one.
                ctvValue.setChecked(isChecked);
                ctvValue.setCheckMarkDrawable(isChecked ? R.drawable.ic_option_single_selected
                        : R.drawable.ic_option_empty);
                ctvValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack.onSelectedSelection(value);
                    }
                });
                llValues.addView(ctvValue);
            }
        }
        parent.addView(layerView);
    }

    /**
     * Must be called before the dialog's view is created, as must the other setters.
     */
    public void setCateName(String cateName) {
        mCateName = cateName;
    }

    public void setLayers(ArrayList<LayerEntity> layers) {
        mLayers = layers;
    }

    public void setSelectedLayers(ArrayList<LayerEntity> selectedLayers) {
        mSelectedLayers = selectedLayers;
    }

    public void setCallBack(LayerCallback callBack) {
        mCallBack = callBack;
    }
}
