package com.obvofen.core.defaulttheme.catalog.categorydetail.delegate;

import android.view.View;

import com.obvofen.core.defaulttheme.catalog.categorydetail.controller.CategoryDetailController;
import com.obvofen.core.sdk.delegate.SimiDelegate;

/**
 * What CategoryDetailController asks of the product list's view.
 */
public interface CategoryDetailDelegate extends SimiDelegate {

    /**
     * Sets the mode the list starts in or returns to, before or without products.
     */
    void updateModeView(CategoryDetailController.MODEVIEW mode);

    /**
     * Switches the shown products between list and grid.
     */
    void changeModeView(CategoryDetailController.MODEVIEW mode);

    void showSearchView(View view);

    void showBotomMenu(boolean isShow);

    /**
     * The row to keep in view once the next page has arrived.
     */
    void updateLastPosition(int position);

    /**
     * Shows or hides the loader under the list while the next page loads.
     */
    void addFooterView(boolean isShow);

    void showFilterIcon(boolean isShow);

    void showSortIcon(boolean isShow);
}
