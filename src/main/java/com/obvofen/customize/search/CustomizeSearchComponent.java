/*
 * Shows a themed search bar whose query field widens and takes focus when the box is tapped, and
 * shrinks back and clears when the search is turned off. createView inflates the custom layout and
 * announces it through an event. It then wires the inherited query field and delete icon, and sets
 * the themed icon and background. Tapping the box calls enableSearchAction(true), which works with
 * the inherited fields imgIconSearch, edtQuery and imgDelete.
 */
package com.obvofen.customize.search;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvofen.R;
import com.obvofen.core.common.Utils;
import com.obvofen.core.defaulttheme.home.component.SearchComponent;
import com.obvofen.core.sdk.event.SimiEvent;
import com.obvofen.core.splash.entity.AppConfigThemeEntity;

import java.util.HashMap;

public class CustomizeSearchComponent extends SearchComponent {

    @Override
    public View createView() {
        rootView = mInflater.inflate(R.layout.customize_core_component_search, null);
        HashMap<String, Object> hmData = new HashMap<>();
        hmData.put("search_parent_view", rootView);
        // The event fires before the query field and icons are wired, so listeners get the bare
        // inflated root under "search_parent_view".
        SimiEvent.dispatchEvent("obvofen.search.ic_plus", hmData);
        initEditTextSearch();
        initDeleteIcon();

        // Icon search
        imgIconSearch = (ImageView) rootView.findViewById(R.id.img_search);
        // The theme may supply its own search icon; R.drawable.ic_search is passed as the default.
        Drawable icSearch = AppConfigThemeEntity.getInstance().getSearchIcon(R.drawable.ic_search);
        imgIconSearch.setImageDrawable(icSearch);
        rltSearch = (RelativeLayout) rootView.findViewById(R.id.rlt_search);
        rltSearch.setBackgroundColor(AppConfigThemeEntity.getInstance().getSearchBoxBackground());
        rltSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(edtQuery);
                enableSearchAction(true);
            }
        });

        return rootView;
    }

    @Override
    protected void enableSearchAction(boolean isEnable) {
        if (isEnable) {
            // When enabled, the icon keeps its size but gains a 16-unit left margin, the field
            // fills the width, and the delete icon appears.
            LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(Utils.toPixel(SEARCH_ICON_SIZE), Utils.toPixel(SEARCH_ICON_SIZE));
            paramsIcon.rightMargin = Utils.toPixel(5);
            paramsIcon.leftMargin = Utils.toPixel(16);
            imgIconSearch.setLayoutParams(paramsIcon);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.toPixel(40));
            edtQuery.setLayoutParams(params);
            edtQuery.requestFocus();
            imgDelete.setVisibility(View.VISIBLE);
        } else {
            // When disabled, the field wraps its content and loses its text, focus and keyboard,
            // and the icon's left margin drops back to 5.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Utils.toPixel(40));
            edtQuery.setLayoutParams(params);
            imgDelete.setVisibility(View.GONE);

            LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(Utils.toPixel(SEARCH_ICON_SIZE), Utils.toPixel(SEARCH_ICON_SIZE));
            paramsIcon.rightMargin = Utils.toPixel(5);
            paramsIcon.leftMargin = Utils.toPixel(5);
            imgIconSearch.setLayoutParams(paramsIcon);
            edtQuery.clearFocus();
            edtQuery.setText("");
            hiddenKeyboard(edtQuery);
        }
        // The themed background is reapplied in both branches, after the field's layout params are
        // replaced.
        edtQuery.setBackgroundColor(AppConfigThemeEntity.getInstance().getSearchBoxBackground());
    }
}
