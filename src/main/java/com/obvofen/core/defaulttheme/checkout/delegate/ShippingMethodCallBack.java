package com.obvofen.core.defaulttheme.checkout.delegate;

import com.obvofen.core.defaulttheme.checkout.entity.ShippingMethodEntity;

/**
 * Told when a shipping method row is chosen.
 */
public interface ShippingMethodCallBack {

    void onSelectItem(ShippingMethodEntity shipping);
}
