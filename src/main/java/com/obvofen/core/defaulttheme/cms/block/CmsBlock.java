/*
 * Inflates the CMS layout and paints the web view with the theme background. It then loads the
 * HTML from the block's data, passed through Utils.formatHTML, as a UTF-8 page with no base URL.
 */
package com.obvofen.core.defaulttheme.cms.block;

import android.webkit.WebView;

import com.obvofen.R;
import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.block.SimiBlock;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.HashMap;

/**
 * The view of a CMS page: the page's HTML content, handed in under "content", in a web view.
 */
public class CmsBlock extends SimiBlock {

    protected WebView wvContent;

    public CmsBlock(HashMap<String, Object> data) {
        super(data);
    }

    @Override
    protected void initLayout() {
        mView = mInflater.inflate(R.layout.core_fragment_cms, null);
    }

    @Override
    public void initView() {
        wvContent = (WebView) mView.findViewById(R.id.wv_cms);
        wvContent.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
        wvContent.getSettings().setDefaultTextEncodingName("utf-8");
        // With no data, or with content that fails Utils.validateString, nothing is loaded and the
        // web view stays blank. A non-String value under "content" makes the cast throw.
        String content = mData != null ? (String) mData.get("content") : null;
        if (Utils.validateString(content)) {
            wvContent.loadDataWithBaseURL(null, Utils.formatHTML(content), "text/html",
                    "charset=UTF-8", null);
        }
    }
}
