package com.obvofen.core.defaulttheme.customer.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * The store view's settings for the fields of an address.
 */
public class ConfigAddressEntity extends SimiEntity {
}
