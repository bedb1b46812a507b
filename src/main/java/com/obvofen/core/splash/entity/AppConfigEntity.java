package com.obvofen.core.splash.entity;

import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * The app config from the dashboard: its "theme" colours go to AppConfigThemeEntity.
 */
public class AppConfigEntity extends SimiEntity {

    private String mThemeName;

    @Override
    public void parse() {
        if (hasKey("theme")) {
            AppConfigThemeEntity.getInstance().parse(getJSONObjectWithKey(mJSON, "theme"));
        }
        mThemeName = getData("theme_name");
    }

    /**
     * The screens' theme: "default", "matrix", "zara" or "cherry".
     */
    public String getThemeName() {
        return mThemeName;
    }
}
