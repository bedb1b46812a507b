/*
 * Pager adapter for the two tabs of the left menu. The pages are the views handed in through
 * setListTabView: each is added to the container when instantiated and removed when destroyed.
 * Page titles are translated from a fixed pair.
 */
package com.obvofen.core.defaulttheme.menu.left.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obvofen.core.common.SimiTranslator;

import java.util.ArrayList;

/**
 * The left menu's two tabs: the menu and the categories.
 */
public class MenuLeftTabAdapter extends PagerAdapter {

    /**
     * Titles are indexed by position, so only positions 0 and 1 have a title.
     */
    private static final String[] TITLES = {"Menu", "Category"};
    private ArrayList<View> mListTabView = new ArrayList<>();

    /**
     * The list replaces the old one as-is. This method does not notify the pager of the change.
     */
    public void setListTabView(ArrayList<View> listTabView) {
        mListTabView = listTabView;
    }

    @Override
    public int getCount() {
        return mListTabView.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return SimiTranslator.getInstance().translate(TITLES[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page key is the view itself, which is why isViewFromObject can compare by identity.
        View view = mListTabView.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
