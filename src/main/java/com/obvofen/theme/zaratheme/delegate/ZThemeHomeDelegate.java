/*
 * Exposes the ordered catalog entries whose positions match the home list's group positions.
 */
package com.obvofen.theme.zaratheme.delegate;

import com.obvofen.core.sdk.delegate.SimiDelegate;
import com.obvofen.theme.zaratheme.entity.ZThemeCatalogEntity;

import java.util.ArrayList;

/**
 * Home delegate
 */

public interface ZThemeHomeDelegate extends SimiDelegate {
    public ArrayList<ZThemeCatalogEntity> getListCatalog();
}
