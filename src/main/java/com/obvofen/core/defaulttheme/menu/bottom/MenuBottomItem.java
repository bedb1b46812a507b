/*
 * Holds one bottom-menu entry: a sort position, title, drawable resource id, initial checked flag
 * and optional action view. Every field has a setter so event listeners can edit the default
 * entries before MenuBottom builds menu items from them.
 */
package com.obvofen.core.defaulttheme.menu.bottom;

import android.view.View;

public class MenuBottomItem {

    /**
     * Used as the menu item's sort order, not its id; MenuBottom takes ids from the list index.
     */
    protected int mItemPosition;
    protected String mTitle;
    /**
     * Drawable resource id passed to MenuItem.setIcon.
     */
    protected int mIcon;
    protected boolean isChecked;
    protected View mActionView;

    public MenuBottomItem(int position, String title, int icon, boolean isChecked, View actionView) {
        this.mItemPosition = position;
        this.mTitle = title;
        this.mIcon = icon;
        this.isChecked = isChecked;
        this.mActionView = actionView;
    }

    public int getItemPosition() {
        return mItemPosition;
    }

    public void setItemPosition(int mItemPosition) {
        this.mItemPosition = mItemPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int mIcon) {
        this.mIcon = mIcon;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public View getActionView() {
        return mActionView;
    }

    public void setActionView(View actionView) {
        mActionView = actionView;
    }

}
