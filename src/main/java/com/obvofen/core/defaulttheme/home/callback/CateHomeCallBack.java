package com.obvofen.core.defaulttheme.home.callback;

import com.obvofen.core.defaulttheme.catalog.category.entity.CategoryEntity;

/**
 * Called when a category of the home page is tapped.
 */
public interface CateHomeCallBack {
    void openCate(CategoryEntity categoryEntity);
}
