/*
 * Builds the notification history screen by pairing a NotificationHistoryBlock, which draws the
 * list, with a NotificationHistoryController, which loads it. Both pass through Manager, and the
 * fragment uses whatever Manager returns.
 */
package com.obvofen.core.defaulttheme.device.fragment;

import com.obvofen.core.defaulttheme.device.block.NotificationHistoryBlock;
import com.obvofen.core.defaulttheme.device.controller.NotificationHistoryController;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;

/**
 * The notifications the store has sent to this device; a tap opens what one points to.
 */
public class NotificationHistoryFragment extends SimiFragment {

    /**
     * Takes no arguments, so the block starts from whatever mHashMapData the fragment holds.
     */
    public static NotificationHistoryFragment newInstance() {
        return new NotificationHistoryFragment();
    }

    @Override
    protected SimiBlock onCreateBlock() {
        NotificationHistoryBlock block = new NotificationHistoryBlock(mHashMapData);
        return Manager.getInstance().createBlock(block);
    }

    @Override
    protected SimiController onCreateController() {
        NotificationHistoryController controller = new NotificationHistoryController();
        return Manager.getInstance().createController(controller);
    }
}
