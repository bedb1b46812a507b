package com.obvofen.core.defaulttheme.checkout.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * One item of the cart.
 */
public class QuoteItemEntity extends SimiEntity {
}
