/*
 * Action that a navigation menu entry runs when it is opened.
 */
package com.obvofen.core.defaulttheme.menu.left.callback;

public interface MenuItemCallBack {
    void open();
}
