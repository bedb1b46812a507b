/*
 * Shows a product description either as rendered HTML in a WebView or as plain text in a TextView.
 * createView inflates the layout, then checks the stored description: if it passes
 * Utils.validateString and Utils.isHTML, the web view is shown and filled, otherwise the text view
 * is. When the description fails validation, neither view's visibility is changed and nothing is
 * loaded.
 */
package com.obvofen.core.defaulttheme.catalog.product.component;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvofen.R;
import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.component.SimiComponent;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

public class DescriptionComponent extends SimiComponent {

    protected String mDescription;
    protected WebView wvDescription;
    protected TextView tvDescription;

    public DescriptionComponent(String description){
        this.mDescription = description;
    }

    @Override
    public View createView() {
        // rootView is the inherited field that createView also returns; both show methods use the
        // views found here, so they must not run before createView.
        rootView = mInflater.inflate(R.layout.core_component_description, null);

        this.wvDescription = (WebView) rootView
                .findViewById(R.id.wv_description);
        this.tvDescription = (TextView) rootView
                .findViewById(R.id.tv_description);

        if (Utils.validateString(mDescription)) {
            if (Utils.isHTML(mDescription)) {
                wvDescription.setVisibility(View.VISIBLE);
                tvDescription.setVisibility(View.GONE);
                showDescriptionInWebview();
            } else {
                wvDescription.setVisibility(View.GONE);
                tvDescription.setVisibility(View.VISIBLE);
                showDescriptionInTextView();
            }
        }

        return rootView;
    }

    /**
     * Plain text is drawn in the theme's content colour.
     */
    protected void showDescriptionInTextView() {
        tvDescription.setTextColor(AppConfigThemeEntity.getInstance().getContentColor());
        tvDescription.setText(mDescription);
    }

    /**
     * Gives the web view the theme's app background and a single-column, wide-viewport,
     * overview-mode layout so the HTML is laid out to the screen width; the text is passed through
     * Utils.formatHTML and loaded with no base URL.
     */
    protected void showDescriptionInWebview() {
        wvDescription.setBackgroundColor(AppConfigThemeEntity.getInstance().getAppBackground());
        wvDescription.getSettings().setJavaScriptEnabled(true);
        wvDescription.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvDescription.getSettings().setLoadWithOverviewMode(true);
        wvDescription.getSettings().setUseWideViewPort(true);
        wvDescription.getSettings().setLoadsImagesAutomatically(true);
        wvDescription.getSettings().setDefaultTextEncodingName("utf-8");
        String content = Utils.formatHTML(mDescription);
        wvDescription.loadDataWithBaseURL(null, content, "text/html",
                "charset=UTF-8", null);
    }

    public String getDescription(){
        return mDescription;
    }
}
