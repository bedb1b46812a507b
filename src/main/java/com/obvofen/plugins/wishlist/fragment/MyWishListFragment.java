/*
 * Builds the wishlist page from a block, made from the fragment's data map, and a
 * MyWishListController. Both pass through Manager's createBlock and createController before the
 * fragment uses them.
 */
package com.obvofen.plugins.wishlist.fragment;

import android.os.Bundle;

import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.fragment.SimiFragment;
import com.obvofen.core.sdk.manager.Manager;
import com.obvofen.plugins.wishlist.block.MyWishListBlock;
import com.obvofen.plugins.wishlist.controller.MyWishListController;

/**
 * The signed-in customer's wishlist page.
 */
public class MyWishListFragment extends SimiFragment {

    /**
     * The data goes into the fragment's arguments under KEY_DATA, which Android keeps when it
     * recreates the fragment.
     */
    public static MyWishListFragment newInstance(SimiData data) {
        MyWishListFragment fragment = new MyWishListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected SimiBlock onCreateBlock() {
        return Manager.getInstance().createBlock(new MyWishListBlock(mHashMapData));
    }

    @Override
    protected SimiController onCreateController() {
        return Manager.getInstance().createController(new MyWishListController());
    }
}
