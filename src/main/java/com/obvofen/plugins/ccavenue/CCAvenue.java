/*
 * Payment method that opens its checkout page by wrapping the order data in a SimiData, building
 * CCAvenueFragment from it and showing that fragment in place of the current one.
 */
package com.obvofen.plugins.ccavenue;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.payment.Payment;
import com.obvofen.core.sdk.event.SimiData;

public class CCAvenue extends Payment {

    @Override
    protected void openPaymentPage() {
        SimiData data = new SimiData(mData);
        CCAvenueFragment fragment = CCAvenueFragment.newInstance(data);
        SimiManager.getInstance().replaceFragment(fragment, mData);
    }

    @Override
    protected String getKeyEvent() {
        return "obvofen.placeorder.webviewSIMIAVENUE";
    }
}
