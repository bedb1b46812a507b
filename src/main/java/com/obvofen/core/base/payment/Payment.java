package com.obvofen.core.base.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.event.SimiEvent;

import java.util.HashMap;

/**
 * Base of the payment methods that have a page of their own. Created once at start, it listens
 * for its place-order event (getKeyEvent()); checkout dispatches it once the order is placed, with
 * "payment_method_entity", "order_infor_entity", "review_order_entity" and "total_price". That map
 * becomes mData and the method's page opens (openPaymentPage()).
 */
public class Payment {

    protected HashMap<String, Object> mData;

    public Payment() {
        registerPlaceOrderEvent();
    }

    protected void registerPlaceOrderEvent() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SimiData data = intent.getBundleExtra("data").getParcelable("entity");
                mData = data.getData();
                openPaymentPage();
            }
        };
        SimiEvent.registerEvent(getKeyEvent(), receiver);
    }

    protected void openPaymentPage() {
    }

    /**
     * "obvofen.placeorder." + the method's show type + its code.
     */
    protected String getKeyEvent() {
        return null;
    }
}
