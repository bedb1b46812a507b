/*
 * RecyclerView adapter that shows each entity's value under mKeyForDisplay and puts a tick on the
 * row at mSelectedPosition. It reports picks through ItemNavigationCallBack. Binding the selected
 * row also calls the callback, so the selection is reported each time that row is bound, not only
 * on click. As a SectionIndexer over "#" and A to Z, it maps an index letter to the first item
 * whose label starts with it.
 */
package com.obvofen.core.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.Utils;
import com.obvofen.core.common.style.StringMatcher;
import com.obvofen.core.sdk.model.entity.SimiEntity;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;

public class NavigationComponentAdapter extends RecyclerView.Adapter<NavigationComponentAdapter.NavigationHolder> implements SectionIndexer {

    protected ArrayList<SimiEntity> mListData;
    protected String mKeyForDisplay;
    protected ItemNavigationCallBack mCallBack;
    /**
     * Defaults to 0, so the first row is ticked until setSelectedPosition changes it.
     */
    protected int mSelectedPosition;
    /**
     * Section 0 is "#" for digit-led labels; sections 1 to 26 are the letters.
     */
    private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public NavigationComponentAdapter(ArrayList<SimiEntity> list, String key) {
        mListData = list;
        mKeyForDisplay = key;
    }

    @Override
    public NavigationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int idView = R.layout.core_adapter_choose_item;
        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View itemView = layoutInflater.inflate(idView, null);
        return new NavigationHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NavigationHolder holder, int position) {
        SimiEntity item = mListData.get(position);
        // The label is left unset when the item is null or the key fails Utils.validateString.
        if (item != null && Utils.validateString(mKeyForDisplay)) {
            holder.tvLabel.setText(item.getData(mKeyForDisplay));
        }
        // The callback fires on every bind of this row, e.g. again when it scrolls back into view.
        if (position == mSelectedPosition) {
            if (mCallBack != null) {
                mCallBack.selectValue(item);
            }
            holder.ivChecked.setVisibility(View.VISIBLE);

        } else {
            holder.ivChecked.setVisibility(View.GONE);
        }

        // A click reports the item but does not move the tick; the caller must set the position
        // and refresh.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.selectValue(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public Object[] getSections() {
        // One single-character string per section, e.g. index 0 is "#" and index 1 is "A".
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++) {
            sections[i] = String.valueOf(mSections.charAt(i));
        }
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Walks back from the requested section to earlier ones, so "C" with no C items returns
        // the first B item, if any.
        for (int i = sectionIndex; i >= 0; i--) {
            for (int j = 0; j < getItemCount(); j++) {
                // Section 0 matches labels whose first character matches a digit 0 to 9.
                if (i == 0) {
                    for (int k = 0; k <= 9; k++) {
                        // charAt(0) requires every item to have a non-empty value under
                        // mKeyForDisplay.
                        if (StringMatcher.match(String.valueOf(mListData.get(j).getData(mKeyForDisplay).charAt(0)), String.valueOf(k)))
                            return j;
                    }
                } else {
                    if (StringMatcher.match(String.valueOf(mListData.get(j).getData(mKeyForDisplay).charAt(0)), String.valueOf(mSections.charAt(i))))
                        return j;
                }
            }
        }
        // Falls back to the first row when no section up to the requested one matches.
        return 0;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Every position reports section 0.
        return 0;
    }

    public void setCallBack(ItemNavigationCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void setListData(ArrayList<SimiEntity> mListData) {
        this.mListData = mListData;
    }

    public void setSelectedPosition(int mSelectedPosition) {
        this.mSelectedPosition = mSelectedPosition;
    }

    public ArrayList<SimiEntity> getListData() {
        return mListData;
    }

    public ItemNavigationCallBack getCallBack() {
        return mCallBack;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public String getKeyForDisplay() {
        return this.mKeyForDisplay;
    }

    public class NavigationHolder extends RecyclerView.ViewHolder {
        TextView tvLabel;
        ImageView ivChecked;

        public NavigationHolder(View v) {
            super(v);
            tvLabel = (TextView) v.findViewById(R.id.tv_label);
            ivChecked = (ImageView) v.findViewById(R.id.iv_check);

            // Tick icon comes from the theme configuration and stays hidden until the row is bound
            // as selected.
            Drawable icChecked = AppConfigThemeEntity.getInstance().getIcon(R.drawable.ic_tick);
            ivChecked.setImageDrawable(icChecked);
            ivChecked.setVisibility(View.GONE);
        }
    }
}
