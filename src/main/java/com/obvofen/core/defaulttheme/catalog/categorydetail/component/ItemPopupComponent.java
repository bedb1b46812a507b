/*
 * Renders one sort option as a checkable row whose translated title ends with an ascending or
 * descending arrow image. Tapping an unchecked row checks it, marks its SortEntity selected and
 * passes it to the ItemSortCallBack. Tapping never unchecks a row, so the owner clears the other
 * rows with unCheck. createView must run before unCheck, since it assigns ctvSort.
 */
package com.obvofen.core.defaulttheme.catalog.categorydetail.component;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckedTextView;

import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.defaulttheme.catalog.categorydetail.callback.ItemSortCallBack;
import com.obvofen.core.defaulttheme.catalog.categorydetail.entity.SortEntity;
import com.obvofen.core.sdk.component.SimiComponent;

public class ItemPopupComponent extends SimiComponent {

    protected SortEntity mSortEntity;
    protected ItemSortCallBack mCallBack;
    protected CheckedTextView ctvSort;
    /**
     * Check-mark drawables for the checked and cleared states.
     */
    int idIconSelcted = R.drawable.ic_option_single_selected;
    int idIconEmpty = R.drawable.ic_option_empty;

    public ItemPopupComponent(SortEntity sortEntity) {
        mSortEntity = sortEntity;
    }

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.core_item_sort, null);
        ctvSort = (CheckedTextView) rootView.findViewById(R.id.ctv_sort);
        String sortTitle = mSortEntity.getValue();
        sortTitle = SimiTranslator.getInstance().translate(sortTitle);
        ImageSpan imageArrow;
        if (mSortEntity.isAsc()) {
            imageArrow = new ImageSpan(mContext, R.drawable.ic_arrow_asc);
            // Both branches pad three spaces so the arrow can sit inside the padding rather than
            // over the title text.
            sortTitle += "   ";
        } else {
            imageArrow = new ImageSpan(mContext, R.drawable.ic_arrow_desc);
            sortTitle += "   ";
        }
        SpannableString strTitle = new SpannableString(sortTitle);
        // The span covers only the middle pad character: a title "Price" padded to length 8 gets
        // the arrow on index 6, ending before 7.
        strTitle.setSpan(imageArrow, sortTitle.length() - 2, sortTitle.length() - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ctvSort.setText(strTitle);
        ctvSort.setChecked(false);
        // A default entity shows checked even when its selected flag is false, and that flag is
        // left untouched here.
        if (mSortEntity.isDefault()) {
            ctvSort.setChecked(true);
            ctvSort.setCheckMarkDrawable(idIconSelcted);
        } else if (mSortEntity.isSelected()) {
            ctvSort.setChecked(true);
            ctvSort.setCheckMarkDrawable(idIconSelcted);
        }
        ctvSort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores taps on a row already checked, so the callback fires only when this row
                // changes.
                if (!ctvSort.isChecked()) {
                    ctvSort.setChecked(true);
                    ctvSort.setCheckMarkDrawable(idIconSelcted);
                    mSortEntity.setSelected(true);
                    if (mCallBack != null) {
                        mCallBack.selectSort(mSortEntity);
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * Clears both the view and the entity flag so later reads of isSelected agree with the screen.
     */
    public void unCheck() {
        ctvSort.setChecked(false);
        mSortEntity.setSelected(false);
        ctvSort.setCheckMarkDrawable(idIconEmpty);
        ctvSort.invalidate();
    }

    public boolean isEqual(SortEntity sortEntity) {
        return mSortEntity.isEqual(sortEntity);
    }

    public void setCallBack(ItemSortCallBack callBack) {
        mCallBack = callBack;
    }

    public SortEntity getSortEntity() {
        return mSortEntity;
    }
}
