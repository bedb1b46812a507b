package com.obvofen.core.defaulttheme.setting.controller;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.config.DataPreferences;
import com.obvofen.core.sdk.controller.SimiController;
import com.obvofen.core.splash.entity.CurrencyEntity;
import com.obvofen.core.splash.entity.StoreView;

/**
 * Saves the store view or currency chosen on the settings page and starts the launcher again,
 * which reloads the app in it.
 */
public class SettingAppController extends SimiController {

    /**
     * The currency is cleared with it, so the new store view starts in its own.
     */
    public void changeStoreView(StoreView storeView) {
        DataPreferences.saveStoreView(storeView.getID());
        DataPreferences.saveCurrency(null);
        SimiManager.getInstance().changeStoreView();
    }

    public void changeCurrency(CurrencyEntity currency) {
        DataPreferences.saveCurrency(currency.getValue());
        SimiManager.getInstance().changeStoreView();
    }
}
