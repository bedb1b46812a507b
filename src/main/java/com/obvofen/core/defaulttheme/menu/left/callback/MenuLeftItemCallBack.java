/*
 * Reports the list position of the menu row the user tapped.
 */
package com.obvofen.core.defaulttheme.menu.left.callback;

public interface MenuLeftItemCallBack {
    void openItem(int position);
}
