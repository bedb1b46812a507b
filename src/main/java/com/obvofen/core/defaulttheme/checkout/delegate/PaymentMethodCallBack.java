package com.obvofen.core.defaulttheme.checkout.delegate;

import com.obvofen.core.defaulttheme.checkout.entity.PaymentMethodEntity;

/**
 * Told when a payment method row is chosen, asks to edit its details, or is to be chosen again.
 */
public interface PaymentMethodCallBack {

    void onSelectItem(PaymentMethodEntity payment);

    void onEditAction(PaymentMethodEntity payment);

    void reStore(PaymentMethodEntity payment);
}
