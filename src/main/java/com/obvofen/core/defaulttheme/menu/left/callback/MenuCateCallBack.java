/*
 * Lets a category list pass a chosen category's name and id onward.
 */
package com.obvofen.core.defaulttheme.menu.left.callback;

public interface MenuCateCallBack {
    void selectCate(String cate_name, String cate_id);
}
