package com.obvofen.core.splash.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * A currency the store view offers.
 */
public class CurrencyEntity extends SimiEntity {
}
