/*
 * Callbacks for webview payment outcomes; each takes a content string and returns a boolean.
 */
package com.obvofen.core.base.payment;

public interface WebviewPaymentCallBack {

    boolean onReview(String content);

    boolean onFail(String content);

    boolean onSuccess(String content);

    boolean onError(String content);

    boolean onOther(String content);

}
