package com.obvofen.core.defaulttheme.home.callback;

/**
 * Called with the text of a search when the search bar's owner runs it itself.
 */
public interface SearchCallBack {
    void performSearch(String searchText);
}
