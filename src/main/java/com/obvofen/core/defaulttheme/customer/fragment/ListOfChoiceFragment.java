package com.obvofen.core.defaulttheme.customer.fragment;

import android.os.Bundle;

import com.obvofen.core.defaulttheme.customer.block.ListOfChoiceBlock;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;

/**
 * Chooses one of a list of entities (KEY_LIST_DATA), shown by their KEY_FOR_DISPLAY value, the
 * one whose value is KEY_SELECTED ticked; the choice goes to the ItemNavigationCallBack under
 * KEY_CALLBACK.
 */
public class ListOfChoiceFragment extends SimiFragment {

    public static final String KEY_LIST_DATA = "list_data";
    public static final String KEY_FOR_DISPLAY = "key_for_display";
    public static final String KEY_SELECTED = "selected";
    public static final String KEY_CALLBACK = "callback";

    public static ListOfChoiceFragment newInstance(SimiData data) {
        ListOfChoiceFragment fragment = new ListOfChoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected SimiBlock onCreateBlock() {
        return Manager.getInstance().createBlock(new ListOfChoiceBlock(mHashMapData));
    }
}
