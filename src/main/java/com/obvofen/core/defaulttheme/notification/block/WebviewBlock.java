/*
 * Inflates a web view with JavaScript enabled and loads the "url" from the data map. The
 * WebViewClient comes from the WebviewController, which watches each page the view navigates to.
 */
package com.obvofen.core.defaulttheme.notification.block;

import android.webkit.WebView;

import com.obvofen.R;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.notification.controller.WebviewController;
import com.obvofen.core.sdk.block.SimiBlock;

import java.util.HashMap;

/**
 * The view of a web view page: the page at the address handed in under "url".
 */
public class WebviewBlock extends SimiBlock {

    protected WebView wvContent;

    public WebviewBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        mView = mInflater.inflate(R.layout.core_fragment_webview, null);
    }

    @Override
    public void initView() {
        wvContent = (WebView) mView.findViewById(R.id.wv_content);
        wvContent.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void setListener() {
        // The client exists only after the controller's onStart(). Before that getWebViewClient()
        // returns null and the web view keeps its default handling.
        wvContent.setWebViewClient(((WebviewController) mController).getWebViewClient());
        // Missing data or an invalid URL leaves the page blank.
        String url = mData != null ? (String) mData.get(WebviewController.KEY_URL) : null;
        if (Utils.validateString(url)) {
            wvContent.loadUrl(url);
        }
    }
}
