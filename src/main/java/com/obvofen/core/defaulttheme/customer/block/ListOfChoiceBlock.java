/*
 * Builds a choice list from the page's data, read under ListOfChoiceFragment's keys: the entities,
 * the key whose value each row shows, the current value and a callback. The row whose shown value
 * equals the current value is ticked. The adapter's callback is wrapped so that a tap passes the
 * entity on and then returns to the previous page.
 */
package com.obvofen.core.defaulttheme.customer.block;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obvofen.R;
import com.obvofen.core.common.adapter.ItemNavigationCallBack;
import com.obvofen.core.common.adapter.NavigationComponentAdapter;
import com.obvofen.core.defaulttheme.customer.fragment.ListOfChoiceFragment;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.manager.PageManager;
import com.obvofen.core.sdk.model.entity.SimiEntity;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The choices of a list, the chosen one ticked; a tap hands the entity to the page's callback and
 * goes back.
 */
public class ListOfChoiceBlock extends SimiBlock {

    protected RecyclerView rvChoice;

    public ListOfChoiceBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        mView = mInflater.inflate(R.layout.core_fragment_list_of_choice, null);
    }

    @Override
    public void initView() {
        mView.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
        rvChoice = (RecyclerView) mView.findViewById(R.id.rv_choice);
        rvChoice.setLayoutManager(new LinearLayoutManager(mContext));

        // The data and the list must both be present; a null for either throws by the loop below.
        // An empty list simply shows no rows.
        ArrayList<SimiEntity> list = (ArrayList<SimiEntity>) mData.get(ListOfChoiceFragment.KEY_LIST_DATA);
        String keyForDisplay = (String) mData.get(ListOfChoiceFragment.KEY_FOR_DISPLAY);
        Object selected = mData.get(ListOfChoiceFragment.KEY_SELECTED);
        final ItemNavigationCallBack callBack = (ItemNavigationCallBack) mData.get(ListOfChoiceFragment.KEY_CALLBACK);

        // Without a chosen one no row is ticked.
        int selectedPosition = -1;
        // Matching compares the current value with each entity's display value, not with the
        // entity itself. The loop runs to the end, so when values repeat the last match is ticked:
        // for values A, B, B and current B, position 2 is ticked.
        for (int i = 0; i < list.size(); i++) {
            if (selected != null && selected.equals(list.get(i).getData(keyForDisplay))) {
                selectedPosition = i;
            }
        }
        NavigationComponentAdapter adapter = new NavigationComponentAdapter(list, keyForDisplay);
        adapter.setSelectedPosition(selectedPosition);
        adapter.setCallBack(new ItemNavigationCallBack() {
            @Override
            public void selectValue(SimiEntity item) {
                // The adapter also calls back while it binds the ticked row: only a tap chooses.
                if (rvChoice.isComputingLayout()) {
                    return;
                }
                // The page's callback is called before going back, so the choice has been handed
                // on before the previous page returns.
                callBack.selectValue(item);
                PageManager.getInstance().backPreviousFragment();
            }
        });
        rvChoice.setAdapter(adapter);
    }
}
