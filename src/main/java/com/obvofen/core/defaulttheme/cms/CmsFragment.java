package com.obvofen.core.defaulttheme.cms;

import android.os.Bundle;

import com.obvofen.core.defaulttheme.cms.block.CmsBlock;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;

/**
 * A CMS page of the store view, opened from the left menu with its HTML under "content".
 */
public class CmsFragment extends SimiFragment {

    public static CmsFragment newInstance(SimiData data) {
        CmsFragment fragment = new CmsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected SimiBlock onCreateBlock() {
        CmsBlock block = new CmsBlock(mHashMapData);
        return Manager.getInstance().createBlock(block);
    }
}
