/*
 * The settings page as a fragment. It pairs a SettingAppBlock, built from the fragment's own data
 * map, with a SettingAppController. Each is passed through Manager, and the object Manager returns
 * is what this fragment hands back to its base class. The block draws the page, while the
 * controller saves the chosen store view or currency.
 */
package com.obvofen.core.defaulttheme.setting.fragment;

import android.os.Bundle;

import com.obvofen.core.defaulttheme.setting.block.SettingAppBlock;
import com.obvofen.core.defaulttheme.setting.controller.SettingAppController;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;

/**
 * The app's settings: the store view (language) and the currency.
 */
public class SettingAppFragment extends SimiFragment {

    public static SettingAppFragment newInstance() {
        return new SettingAppFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The name is set only after the base onCreate has run.
        setScreenName("Setting Screen");
    }

    @Override
    protected SimiBlock onCreateBlock() {
        SettingAppBlock block = new SettingAppBlock(mHashMapData);
        // Whatever Manager returns is used as the block, not necessarily the instance made on the
        // line above.
        return Manager.getInstance().createBlock(block);
    }

    @Override
    protected SimiController onCreateController() {
        SettingAppController controller = new SettingAppController();
        return Manager.getInstance().createController(controller);
    }
}
