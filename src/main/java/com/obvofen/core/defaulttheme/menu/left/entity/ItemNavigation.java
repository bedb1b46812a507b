/*
 * One entry of the left menu, built through the nested Builder and immutable apart from its
 * callback. It carries display data (name, icon resource or URL, separator and extended flags) and
 * an optional MenuItemCallBack run by openAction(). Entries compare by position, so sorting a list
 * orders them from the lowest position up.
 */
package com.obvofen.core.defaulttheme.menu.left.entity;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.defaulttheme.menu.left.callback.MenuItemCallBack;

/**
 * One entry of the left menu; entries sort by position, lowest first.
 */
public class ItemNavigation implements Comparable<ItemNavigation> {

    public enum TypeItem {
        NORMAL, EXTENDED
    }

    /**
     * The sort key used by compareTo. Equal positions compare as 0, so their relative order
     * depends on the sort used.
     */
    private int mPosition;
    private String mIDItem;
    private String mName;
    /**
     * A drawable resource id, where 0 means the entry has no local icon.
     */
    private int mIcon;
    private String mUrl;
    private boolean isSeparator;
    private boolean isCanRemove;
    private boolean isShowPopup;
    private TypeItem mType = TypeItem.NORMAL;
    private MenuItemCallBack mCallBack;

    public String getIDItem() {
        return mIDItem;
    }

    public String getName() {
        return mName;
    }

    /**
     * The entry's icon, or null when it has none.
     */
    public Drawable getIcon() {
        // Each call loads a new drawable from the current activity and mutates it, so tinting one
        // copy does not change others. This needs a current activity whenever mIcon is non-zero.
        return mIcon != 0 ? ContextCompat.getDrawable(SimiManager.getInstance().getCurrentActivity(), mIcon).mutate() : null;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isSparator() {
        return isSeparator;
    }

    public boolean isCanRemove() {
        return isCanRemove;
    }

    public boolean isExtended() {
        return mType == TypeItem.EXTENDED;
    }

    public MenuItemCallBack getCallBack() {
        return mCallBack;
    }

    public void setCallBack(MenuItemCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Does nothing when no callback has been set.
     */
    public void openAction() {
        if (mCallBack != null) {
            mCallBack.open();
        }
    }

    @Override
    public int compareTo(ItemNavigation another) {
        // Integer.compare cannot overflow the way subtraction can. For example, positions 1 and 3
        // give a negative result, so position 1 sorts first.
        return Integer.compare(mPosition, another.mPosition);
    }

    /**
     * Builds an entry.
     */
    public static class Builder {

        /**
         * The builder fills a single instance and create() returns that same object each time.
         * Setters called after create() therefore still change the entry already handed out.
         */
        private final ItemNavigation mItem = new ItemNavigation();

        public Builder setPosition(int position) {
            mItem.mPosition = position;
            return this;
        }

        public Builder setIDItem(String id) {
            mItem.mIDItem = id;
            return this;
        }

        public Builder setName(String name) {
            mItem.mName = name;
            return this;
        }

        public Builder setIcon(int icon) {
            mItem.mIcon = icon;
            return this;
        }

        public Builder setUrl(String url) {
            mItem.mUrl = url;
            return this;
        }

        public Builder setSeperator(boolean separator) {
            mItem.isSeparator = separator;
            return this;
        }

        public Builder setCanRemove(boolean canRemove) {
            mItem.isCanRemove = canRemove;
            return this;
        }

        public Builder setShowPopup(boolean showPopup) {
            mItem.isShowPopup = showPopup;
            return this;
        }

        public Builder setType(TypeItem type) {
            mItem.mType = type;
            return this;
        }

        public ItemNavigation create() {
            return mItem;
        }
    }
}
