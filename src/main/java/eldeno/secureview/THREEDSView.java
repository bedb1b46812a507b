package eldeno.secureview;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view of a card's 3-D Secure check: posts the payer authentication request to the card
 * issuer's page and, once the issuer sends the payer to the callback URL, reports the callback's
 * response_code and result to its listener without loading that URL.
 */
public class THREEDSView extends WebView {

    public ProgressDialog pbar;
    private THREEDSViewAuthorizationListener mListener;
    private String mCallbackUrl;
    private boolean isStarted;
    private boolean isCompleted;

    public THREEDSView(Context context) {
        super(context);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return complete(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (complete(url)) {
                    view.stopLoading();
                    return;
                }
                if (!isStarted && mListener != null) {
                    isStarted = true;
                    mListener.onAuthorizationStarted(THREEDSView.this);
                }
                if (pbar != null && !pbar.isShowing()) {
                    pbar.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (pbar != null && pbar.isShowing()) {
                    pbar.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mListener != null) {
                    mListener.onAuthorizationWebPageLoadingError(errorCode, description, failingUrl);
                }
            }
        });
    }

    public void setAuthorizationListener(THREEDSViewAuthorizationListener listener) {
        mListener = listener;
    }

    /**
     * Sends the payer to the issuer's page (acsUrl) with the request (paReq) and the
     * transaction's reference (xid), to come back to callbackUrl.
     */
    public void authorize(String acsUrl, String xid, String paReq, String callbackUrl) {
        post(acsUrl, callbackUrl, "PaReq", paReq, "MD", xid, "TermUrl", callbackUrl);
    }

    /**
     * As authorize, for a MIGS gateway: the card's fields go to its 3-D Secure page.
     */
    public void authorizeMigs(String migs3dUrl, String callbackUrl, String accessCode, String amount,
                              String cardExp, String cardNum, String cardSecurityCode, String command,
                              String currency, String merchTxnRef, String merchant, String orderInfo,
                              String returnUrl, String version, String card, String gateway,
                              String secureHash, String secureHashType) {
        post(migs3dUrl, callbackUrl, "vpc_AccessCode", accessCode, "vpc_Amount", amount,
                "vpc_CardExp", cardExp, "vpc_CardNum", cardNum, "vpc_CardSecurityCode", cardSecurityCode,
                "vpc_Command", command, "vpc_Currency", currency, "vpc_MerchTxnRef", merchTxnRef,
                "vpc_Merchant", merchant, "vpc_OrderInfo", orderInfo, "vpc_ReturnURL", returnUrl,
                "vpc_Version", version, "vpc_card", card, "vpc_gateway", gateway,
                "vpc_SecureHash", secureHash, "vpc_SecureHashType", secureHashType);
    }

    /**
     * Loads a form that posts the fields (names and values in turn) to url as soon as it shows.
     */
    private void post(String url, String callbackUrl, String... fields) {
        mCallbackUrl = callbackUrl;
        StringBuilder html = new StringBuilder("<html><body onload=\"document.forms[0].submit()\">")
                .append("<form method=\"post\" action=\"").append(Html.escapeHtml(url)).append("\">");
        for (int i = 0; i + 1 < fields.length; i += 2) {
            html.append("<input type=\"hidden\" name=\"").append(fields[i]).append("\" value=\"")
                    .append(fields[i + 1] != null ? Html.escapeHtml(fields[i + 1]) : "").append("\"/>");
        }
        html.append("</form></body></html>");
        loadDataWithBaseURL(url, html.toString(), "text/html", "utf-8", null);
    }

    /**
     * Reports the callback URL's result once; any other URL is left to load.
     */
    private boolean complete(String url) {
        if (mCallbackUrl == null || url == null || !url.startsWith(mCallbackUrl)) {
            return false;
        }
        if (!isCompleted && mListener != null) {
            isCompleted = true;
            if (pbar != null && pbar.isShowing()) {
                pbar.dismiss();
            }
            Uri uri = Uri.parse(url);
            mListener.onAuthorizationCompleted(uri.getQueryParameter("response_code"),
                    uri.getQueryParameter("result"));
        }
        return true;
    }
}
