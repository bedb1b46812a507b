/*
 * BaseAdapter for spinners that shows labels as translated, HTML-rendered, single-line text in
 * TextViews built in code. getItem returns the value in the parallel list at that position when
 * the values cover it, otherwise the label, and every item id is 0.
 */
package com.obvofen.core.common.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;

public class SpinnerAdapter extends BaseAdapter {

    protected ArrayList<String> mValues;
    protected ArrayList<String> mLabels;

    public SpinnerAdapter(ArrayList<String> mLabels) {
        this.mLabels = mLabels;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh TextView on the current activity is built for each call; convertView is not
        // reused.
        Activity activity = SimiManager.getInstance().getCurrentActivity();
        TextView tvItem = new TextView(activity);
        tvItem.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        // Padding of 10 and 5 units is converted through Utils.toPixel for start/end and
        // top/bottom.
        tvItem.setPaddingRelative(Utils.toPixel(10), Utils.toPixel(5), Utils.toPixel(10), Utils.toPixel(5));
        tvItem.setSingleLine();
        Utils.customNormalFont(tvItem);
        String strLabel = mLabels.get(position);
        if (Utils.validateString(strLabel)) {
            // The single-argument Html.fromHtml is deprecated from API 24, hence the suppression
            // above.
            tvItem.setText(Html.fromHtml(SimiTranslator.getInstance().translate(strLabel)));
        }
        return tvItem;
    }

    @Override
    public int getCount() {
        // Row count follows the labels only; values never add rows.
        return mLabels.size();
    }

    @Override
    public Object getItem(int position) {
        // E.g. 3 labels and 2 values: positions 0 and 1 return values, position 2 returns its
        // label.
        if (mValues != null && mValues.size() > 0 && mValues.size() > position) {
            return mValues.get(position);
        } else {
            return mLabels.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setValues(ArrayList<String> values) {
        this.mValues = values;
    }
}
