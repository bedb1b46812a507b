/*
 * Pages through products by ID, creating one child fragment per ID and tracking which ID is
 * currently visible. setListId, setController and setCurrentId must be called before the pager
 * asks for items, because getCount, getItem and setPrimaryItem read those fields without null
 * checks. Each fragment receives its ID, the controller and the visible ID at creation time
 * through a SimiData map. When the primary page moves to a different ID, the adapter records it
 * and tells that fragment to refresh its state. Destroyed pages are removed from the fragment
 * manager, and every item is reported as changed, so a refresh recreates them.
 */
package com.obvofen.core.defaulttheme.catalog.product.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;

import com.obvofen.core.defaulttheme.catalog.product.controller.ProductController;
import com.obvofen.core.defaulttheme.catalog.product.delegate.ParentAdapterDelegate;
import com.obvofen.core.defaulttheme.catalog.product.fragment.ProductChildFragment;
import com.obvofen.core.sdk.event.SimiData;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductParentAdapter extends FragmentPagerAdapter implements ParentAdapterDelegate {

    protected ArrayList<String> mListId;
    protected String mCurrentId;
    protected ProductController mController;
    protected FragmentManager mFragmentManager;

    public ProductParentAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        String id = this.mListId.get(position);
        // An empty current ID marks the first primary page, which is recorded without calling
        // updateState; mCurrentId must be non-null here or equals throws.
        if (this.mCurrentId.equals("")) {
            this.mCurrentId = id;
        } else {
            // Example: going from ID "12" to "15" stores "15" and calls updateState on the
            // fragment for "15"; setPrimaryItem firing again on the same page does nothing.
            if (!this.mCurrentId.equals(id)) {
                this.mCurrentId = id;
                ((ProductChildFragment) object).updateState();
            }
        }
    }

    @Override
    public Fragment getItem(int pos) {
        String id = this.mListId.get(pos);
        HashMap<String, Object> hm = new HashMap<String, Object>();
        hm.put("id", id);
        hm.put("delegate", mController);
        // The fragment gets the visible ID as it stood when the fragment was created; later
        // changes reach it only through updateState.
        hm.put("visible_product_id", this.mCurrentId);
        SimiData data = new SimiData(hm);
        return ProductChildFragment.newInstance(data);
    }

    @Override
    public int getCount() {
        return this.mListId.size();
    }

    @Override
    public String getCurrentId() {
        return mCurrentId;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        try {
            // commitAllowingStateLoss lets a page be torn down after the activity has saved state;
            // if the commit still throws IllegalStateException, the trace is printed and the
            // fragment stays attached.
            transaction.remove((Fragment) object).commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE forces notifyDataSetChanged to rebuild every fragment, so a new
        // ID list is picked up.
        return POSITION_NONE;
    }

    // -----------------------------------------------
    // Getter, Setter
    // ------------------------------------------------
    public void setListId(ArrayList<String> listId) {
        // The list is copied, so later changes to the caller's list do not alter the page count or
        // the ID lookups.
        this.mListId = new ArrayList<String>(listId);
    }

    public void setCurrentId(String currentId) {
        this.mCurrentId = currentId;
        // Each change of the visible ID is logged at error level under this tag.
        Log.e("ProductParentAdapter", "-----> setCurrentId " + mCurrentId);
    }

    public void setController(ProductController controller) {
        this.mController = controller;
    }

    public ArrayList<String> getListId() {
        return mListId;
    }

    public ProductController getController() {
        return mController;
    }

}
