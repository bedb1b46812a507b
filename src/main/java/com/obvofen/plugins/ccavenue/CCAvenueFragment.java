/*
 * Opens CCAvenue payment for a placed order in the web view page. onCreateBlock builds the pay URL
 * from the stored gateway base, the order and the store view's currency. It then puts that URL, a
 * payment flag and a PaymentCallBack into the page data before the base class builds the block.
 * The callback compares each loaded URL with the same gateway base, and each of its methods
 * returns true only when it handled the URL itself.
 */
package com.obvofen.plugins.ccavenue;

import android.content.Context;
import android.os.Bundle;

import com.obvofen.R;
import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.base.manager.SimiNotify;
import com.obvofen.core.base.payment.WebviewPaymentCallBack;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.core.defaulttheme.checkout.entity.OrderInfoEntity;
import com.obvofen.core.defaulttheme.checkout.entity.TotalPriceEntity;
import com.obvofen.core.defaulttheme.notification.WebviewFragment;
import com.obvofen.core.defaulttheme.notification.controller.WebviewController;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.sdk.event.SimiData;
import com.obvofen.core.sdk.manager.PageManager;
import com.obvofen.core.splash.entity.StoreViewBaseEntity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * CCAvenue's payment page of a placed order, in a web view: the gateway's page (the
 * "gateway_url" setting of the "config" preferences) for the order's number, total and currency.
 * The gateway ends on ccavenue/success, ccavenue/fail or ccavenue/cancel: paid, the thank-you
 * page opens; otherwise the customer is told and taken back home.
 */
public class CCAvenueFragment extends WebviewFragment {

    public static CCAvenueFragment newInstance(SimiData data) {
        CCAvenueFragment fragment = new CCAvenueFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected SimiBlock onCreateBlock() {
        // The URL is built only when the data has none. Data that already holds KEY_URL, such as
        // data saved with the page, keeps the URL and callback it already had.
        if (!mHashMapData.containsKey(WebviewController.KEY_URL)) {
            // The base comes from the "config" preferences, with the string resource as fallback,
            // and always gets "ccavenue/" appended. This same base is the prefix the callback
            // tests, so the pay URL and the result checks share one path.
            String gateway = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE)
                    .getString("gateway_url", getString(R.string.config_gateway_url)) + "ccavenue/";
            // getInvoiceNumber is called on the order without a check, so the data must hold
            // "order_infor_entity". A missing total only leaves amount empty.
            OrderInfoEntity order = (OrderInfoEntity) mHashMapData.get("order_infor_entity");
            TotalPriceEntity total = (TotalPriceEntity) mHashMapData.get("total_price");
            // For example, order 100000012, total 25.5 and currency INR give base +
            // "pay?order_id=100000012&amount=25.5&currency=INR".
            String url = gateway + "pay?order_id=" + order.getInvoiceNumber()
                    + "&amount=" + (total != null ? total.getTotalPrice() : "")
                    + "&currency=" + StoreViewBaseEntity.getInstance().getCurrencyCode();
            mHashMapData.put(WebviewController.KEY_URL, url);
            mHashMapData.put(WebviewController.KEY_IS_PAYMENT, true);
            mHashMapData.put(WebviewController.KEY_PAYMENT_CALLBACK, new PaymentCallBack(gateway, order));
        }
        return super.onCreateBlock();
    }

    /**
     * What the gateway's result pages lead to. It is kept in the page's data, which is saved with
     * the page, hence Serializable.
     */
    static class PaymentCallBack implements WebviewPaymentCallBack, Serializable {

        /**
         * The gateway base, ending in "ccavenue/", and the order for the thank-you page. Both are
         * stored with the callback in the page data.
         */
        private final String mGateway;
        private final OrderInfoEntity mOrder;

        PaymentCallBack(String gateway, OrderInfoEntity order) {
            mGateway = gateway;
            mOrder = order;
        }

        /**
         * Review, error and other URLs are not handled here; returning false leaves them to the
         * caller.
         */
        @Override
        public boolean onReview(String content) {
            return false;
        }

        @Override
        public boolean onFail(String content) {
            // content is the loaded URL. A URL starting with the base + "cancel" counts as
            // cancelled, one starting with the base + "fail" counts as failed, and any other URL
            // returns false untouched.
            boolean isCancelled = content.startsWith(mGateway + "cancel");
            if (!isCancelled && !content.startsWith(mGateway + "fail")) {
                return false;
            }
            String message = isCancelled ? "Your payment was cancelled" : "Your payment failed. Please, try again later";
            SimiNotify.getInstance().showToast(SimiTranslator.getInstance().translate(message));
            // After the toast the customer goes home, and returning true reports the URL as
            // handled.
            SimiManager.getInstance().backToHomeFragment();
            return true;
        }

        @Override
        public boolean onSuccess(String content) {
            if (!content.startsWith(mGateway + "success")) {
                return false;
            }
            // The page stack is cleared before the thank-you page opens. That page gets the order
            // under "order_info_entity", a different key from the "order_infor_entity" the
            // fragment reads.
            PageManager.getInstance().clearFragment();
            HashMap<String, Object> hm = new HashMap<>();
            hm.put("order_info_entity", mOrder);
            SimiManager.getInstance().openThankyouPage(hm);
            return true;
        }

        @Override
        public boolean onError(String content) {
            return false;
        }

        @Override
        public boolean onOther(String content) {
            return false;
        }
    }
}
