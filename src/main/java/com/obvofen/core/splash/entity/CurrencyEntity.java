package com.obvofen.core.splash.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * A currency the store view offers.
 */
public class CurrencyEntity extends SimiEntity {

    /**
     * The currency's code, e.g. "USD", as the store view's currency_code names it.
     */
    public String getValue() {
        return getData("value");
    }

    public String getTitle() {
        return getData("title");
    }
}
