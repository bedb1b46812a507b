package com.obvofen.core.defaulttheme.checkout.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * The terms and conditions a customer agrees to at checkout.
 */
public class Condition extends SimiEntity {
}
