/*
 * Builds a titled sort popup with one ItemPopupComponent row per SortEntity and keeps the rows
 * mutually exclusive. Each row's callback routes into selectSortAction, which records the new
 * choice, unchecks every other row and forwards the choice to the outer ItemSortCallBack. setTitle
 * and setCallBack should be called before createView, since the title is read and translated there
 * and the rows only exist after it runs.
 */
package com.obvofen.core.defaulttheme.catalog.categorydetail.component;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.catalog.categorydetail.callback.ItemSortCallBack;
import com.obvofen.core.defaulttheme.catalog.categorydetail.entity.SortEntity;
import com.obvofen.core.sdk.component.SimiComponent;

import java.util.ArrayList;

public class PopupComponent extends SimiComponent {

    protected ArrayList<SortEntity> mSortEntities;
    protected String mTitle;
    protected ItemSortCallBack mCallBack;
    protected ArrayList<ItemPopupComponent> mItemPopupComponents;
    /**
     * Last forwarded sort; null until the first tap, even when a default row is displayed checked.
     */
    protected SortEntity mSelectedSort;

    public PopupComponent(ArrayList<SortEntity> sortEntities) {
        mSortEntities = sortEntities;
    }

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.core_popup_sort, null);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        if (Utils.validateString(mTitle)) {
            mTitle = SimiTranslator.getInstance().translate(mTitle);
            tvTitle.setText(mTitle);
        }
        LinearLayout llBody = (LinearLayout) rootView.findViewById(R.id.ll_body_component);
        // With no entities the method returns null instead of rootView, so callers must handle a
        // null view, and mItemPopupComponents is not created.
        if (mSortEntities == null || mSortEntities.size() <= 0) {
            return null;
        } else {
            mItemPopupComponents = new ArrayList<>();
            for (int i = 0; i < mSortEntities.size(); i++) {
                SortEntity sortEntity = mSortEntities.get(i);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                ItemPopupComponent item = new ItemPopupComponent(sortEntity);
                // Each row reports through selectSortAction rather than to the outer callback
                // directly, so exclusivity is enforced before anyone is notified.
                item.setCallBack(new ItemSortCallBack() {

                    @Override
                    public void selectSort(SortEntity sortEntity) {
                        selectSortAction(sortEntity);
                    }
                });
                View v = item.createView();
                mItemPopupComponents.add(item);
                llBody.addView(v, lp);
            }
        }

        return rootView;
    }

    protected void selectSortAction(SortEntity sortEntity) {
        if (mSelectedSort == null) {
            mSelectedSort = sortEntity;
        } else {
            // Re-selecting the current sort returns early, so neither the unchecking nor the outer
            // callback runs.
            if (mSelectedSort.isEqual(sortEntity)) {
                return;
            } else {
                mSelectedSort = sortEntity;
            }
        }

        // Unchecks every row except the chosen one; for example, picking a second row while a
        // default row is checked clears the default row's check.
        for (int i = 0; i < mItemPopupComponents.size(); i++) {
            ItemPopupComponent itemPopupComponent = mItemPopupComponents.get(i);
            if (!itemPopupComponent.isEqual(sortEntity)) {
                itemPopupComponent.unCheck();
            }
        }

        if (mCallBack != null) {
            mCallBack.selectSort(mSelectedSort);
        }
    }

    public void setCallBack(ItemSortCallBack callBack) {
        mCallBack = callBack;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public ArrayList<SortEntity> getSortEntities() {
        return mSortEntities;
    }
}
