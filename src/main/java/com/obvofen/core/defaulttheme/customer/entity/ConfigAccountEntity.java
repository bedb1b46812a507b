package com.obvofen.core.defaulttheme.customer.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * The store view's settings for customer accounts.
 */
public class ConfigAccountEntity extends SimiEntity {
}
