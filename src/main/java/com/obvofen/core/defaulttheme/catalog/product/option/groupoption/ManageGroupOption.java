/*
 * Builds a vertical list with one GroupOptionView per grouped option entity and acts as their
 * shared delegate. Each view is made through Manager.createComponent and given the callback. It is
 * then built and kept in mGroupOptionViews, which hasSelecGroupOption and getDataForCheckout later
 * scan.
 */
package com.obvofen.core.defaulttheme.catalog.product.option.groupoption;

import android.view.View;
import android.widget.LinearLayout;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.defaulttheme.catalog.product.entity.GroupedOptionEntity;
import com.obvofen.core.defaulttheme.catalog.product.option.ManageOptionView;
import com.obvofen.core.sdk.event.key.KeyData;
import com.obvofen.core.sdk.manager.Manager;

import java.util.ArrayList;
import java.util.HashMap;

public class ManageGroupOption extends ManageOptionView implements GroupOptionDelegate {

    protected ArrayList<GroupedOptionEntity> mGroupOptionEntities;
    protected ArrayList<GroupOptionView> mGroupOptionViews;

    public ManageGroupOption(ArrayList<GroupedOptionEntity> groupOptionEntities) {
        this.mGroupOptionEntities = groupOptionEntities;
        this.mContext = SimiManager.getInstance().getCurrentActivity();
    }

    /**
     * Returns null when the entity list is null or empty, and in that case mGroupOptionViews is
     * never created.
     */
    @Override
    public View createView() {
        LinearLayout layout = null;
        if (mGroupOptionEntities != null && mGroupOptionEntities.size() > 0) {
            mGroupOptionViews = new ArrayList<>();
            layout = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(params);
            for (int i = 0; i < mGroupOptionEntities.size(); i++) {
                GroupedOptionEntity groupEntity = mGroupOptionEntities.get(i);

                // The path names this class and goes to createComponent, whose result must still
                // be a GroupOptionView.
                HashMap<String, Object> hmData = new HashMap<String, Object>();
                hmData.put(KeyData.SIMI_COMPONENT.PATH,
                        this.getClass().getName());
                GroupOptionView groupView = Manager
                        .getInstance().createComponent(
                                new GroupOptionView(groupEntity, this), hmData);

                // The callback is passed before createView, and each view keeps the value held at
                // this moment.
                groupView.setCallBack(mCallBack);
                View view = groupView.createView();
                layout.addView(view);
                // Views are kept in entity order, and getDataForCheckout follows that order.
                mGroupOptionViews.add(groupView);
            }
        }

        return layout;
    }

    /**
     * True as soon as any view has a count above zero. It reads mGroupOptionViews, so createView
     * must have built the views first.
     */
    public boolean hasSelecGroupOption() {
        for (int i = 0; i < mGroupOptionViews.size(); i++) {
            GroupOptionView groupView = mGroupOptionViews.get(i);
            if (groupView.isSelected()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void selectOption(GroupedOptionEntity groupedOptionEntity) {

    }

    /**
     * Every entity goes in, including those with a quantity of 0, in display order. With no views
     * the list is empty, never null.
     */
    @Override
    public Object getDataForCheckout() {
        ArrayList<GroupedOptionEntity> array = new ArrayList<>();
        if(mGroupOptionViews != null && mGroupOptionViews.size() > 0) {
            for (int i = 0; i < mGroupOptionViews.size(); i++) {
                GroupOptionView groupView = mGroupOptionViews.get(i);
                GroupedOptionEntity groupEntity = groupView.getGroupEntityForCheckout();
                array.add(groupEntity);
            }
        }

        return array;
    }

    public ArrayList<GroupedOptionEntity> getGroupOptionEntities() {
        return mGroupOptionEntities;
    }
}
