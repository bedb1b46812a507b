package com.obvofen.core.common.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

import java.util.ArrayList;

/**
 * BaseAdapter that inflates core_item_gender_layout for each row and fills tv_gendername with the
 * translated, HTML-rendered value each entity holds under mKeyForDisplay. getItem always returns
 * null and every id is 0, so a chosen entity has to be looked up by position in getListData. The
 * setters only replace fields; the shown rows change after the adapter is notified.
 */
public class SpinnerComponentAdapter extends BaseAdapter {
    protected ArrayList<SimiEntity> mListData;
    protected String mKeyForDisplay;
    protected LayoutInflater mInflater;
    int idView = R.layout.core_item_gender_layout;

    public SpinnerComponentAdapter(ArrayList<SimiEntity> list, String key) {
        this.mListData = list;
        this.mKeyForDisplay = key;
        // The inflater is bound to the activity that is current at construction time.
        Context context = SimiManager.getInstance().getCurrentActivity();
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row for each call, ignoring convertView, with no parent so layout_
        // attributes on the root are not applied.
        View itemView = mInflater.inflate(idView, null);
        TextView tvValue = (TextView) itemView.findViewById(R.id.tv_gendername);
        SimiEntity item = mListData.get(position);
        // The row keeps the layout's default text when the item is null or the key or label is
        // invalid.
        if (item != null && Utils.validateString(mKeyForDisplay)) {
            String strLabel = item.getData(mKeyForDisplay);
            if (Utils.validateString(strLabel)) {
                tvValue.setText(Html.fromHtml(SimiTranslator.getInstance().translate(strLabel)));
            }
        }
        return itemView;
    }

    public void setListData(ArrayList<SimiEntity> mListData) {
        this.mListData = mListData;
    }

    public void setKeyForDisplay(String mKeyForDisplay) {
        this.mKeyForDisplay = mKeyForDisplay;
    }

    public ArrayList<SimiEntity> getListData() {
        return mListData;
    }

    public String getKeyForDisplay() {
        return this.mKeyForDisplay;
    }
}
