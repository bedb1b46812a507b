package com.obvofen.core.defaulttheme.notification.controller;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvofen.core.base.payment.WebviewPaymentCallBack;
import com.obvofen.core.sdk.controller.SimiController;

/**
 * Follows the pages a web view page goes to. Opened for a payment ("is_payment" true), it reports
 * the payment's result, read from the address of each page the gateway sends it to, to the
 * payment's WebviewPaymentCallBack under "payment_callback".
 */
public class WebviewController extends SimiController {

    public static final String KEY_URL = "url";
    public static final String KEY_IS_PAYMENT = "is_payment";
    public static final String KEY_PAYMENT_CALLBACK = "payment_callback";

    protected WebViewClient mWebViewClient;

    @Override
    public void onStart() {
        mWebViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onOpenUrl(url);
            }
        };
    }

    /**
     * An address holding "success" reports onSuccess, "fail" or "cancel" onFail, "error" onError,
     * "review" onReview, any other onOther (case aside, in that order). The callback's answer
     * tells whether the payment takes the page over; on false the web view opens it.
     */
    protected boolean onOpenUrl(String url) {
        if (mData == null || !Boolean.TRUE.equals(mData.get(KEY_IS_PAYMENT))) {
            return false;
        }
        WebviewPaymentCallBack callBack = (WebviewPaymentCallBack) mData.get(KEY_PAYMENT_CALLBACK);
        if (callBack == null) {
            return false;
        }
        String address = url.toLowerCase();
        if (address.contains("success")) {
            return callBack.onSuccess(url);
        } else if (address.contains("fail") || address.contains("cancel")) {
            return callBack.onFail(url);
        } else if (address.contains("error")) {
            return callBack.onError(url);
        } else if (address.contains("review")) {
            return callBack.onReview(url);
        }
        return callBack.onOther(url);
    }

    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }
}
