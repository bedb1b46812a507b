/*
 * Gives the app's colours from the config's theme object, held in one shared instance, with a
 * fixed default for each colour. Each getter reads the value under its key and falls back to its
 * default when the value is missing or Utils.validateString rejects it; the int getters turn the
 * string into a colour. The getIcon methods load a drawable through the current activity and tint
 * it with one of these colours.
 */
package com.obvofen.core.splash.entity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.common.Utils;
import com.obvofen.core.sdk.model.entity.SimiEntity;

/**
 * The app's colours from the app config's "theme", held in one shared instance, and the icons
 * tinted with them. A colour the config leaves out keeps its default.
 */
public class AppConfigThemeEntity extends SimiEntity {

    private static AppConfigThemeEntity instance;

    public static AppConfigThemeEntity getInstance() {
        if (instance == null) {
            instance = new AppConfigThemeEntity();
        }
        return instance;
    }

    /**
     * Drops the shared instance; the next getInstance makes an empty one whose getters give the
     * defaults until it is parsed again, while an instance a caller still holds keeps its colours.
     */
    public void refresh() {
        instance = null;
    }

    private String getString(String key, String defaultValue) {
        // getData gives null for a missing or JSON-null key, so such a key takes the default too.
        String value = getData(key);
        return Utils.validateString(value) ? value : defaultValue;
    }

    /**
     * A colour as "#RRGGBB" or "#AARRGGBB"; black for one that cannot be read.
     */
    public int getColor(String color) {
        try {
            // Six hex digits get full alpha, so "#3F51B5" becomes 0xFF3F51B5; a null or unreadable
            // string throws a runtime exception, caught below.
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }

    private int getColorWithKey(String key, String defaultValue) {
        return getColor(getString(key, defaultValue));
    }

    public int getKeyColor() {
        return getColorWithKey("key_color", "#3F51B5");
    }

    public int getAppBackground() {
        return getColorWithKey("app_background", "#FFFFFF");
    }

    public int getContentColor() {
        return getColorWithKey("content_color", "#131313");
    }

    public int getSectionColor() {
        return getColorWithKey("section_color", "#EEEEEE");
    }

    public int getButtonBackgroundColor() {
        return getColorWithKey("button_background_color", "#3F51B5");
    }

    public int getButtonTextColor() {
        return getColorWithKey("button_text_color", "#FFFFFF");
    }

    public int getButtonDisableBackgroundColor() {
        return getColorWithKey("button_disable_background_color", "#9E9E9E");
    }

    public int getMenuBackground() {
        return getColorWithKey("menu_background", "#FFFFFF");
    }

    public int getMenuTextColor() {
        return getColorWithKey("menu_text_color", "#131313");
    }

    public int getMenuIconColor() {
        return getColorWithKey("menu_icon_color", "#3F51B5");
    }

    public int getMenuLineColor() {
        return getColorWithKey("menu_line_color", "#E0E0E0");
    }

    public int getTopMenuIconColor() {
        return getColorWithKey("top_menu_icon_color", "#FFFFFF");
    }

    public int getSearchBoxBackground() {
        return getColorWithKey("search_box_background", "#F2F2F2");
    }

    /**
     * These colours come back as strings for the caller to parse, for example with getColor.
     */
    public String getPriceColor() {
        return getString("price_color", "#D32F2F");
    }

    public String getSpecialPriceColor() {
        return getString("special_price_color", "#757575");
    }

    public String getIconColor() {
        return getString("icon_color", "#757575");
    }

    public String getImageBorderColor() {
        return getString("image_border_color", "#E0E0E0");
    }

    public String getStatusBarColor() {
        // No default: when the config leaves it out the result is null, and getColor(null) gives
        // black.
        return getString("status_bar_color", null);
    }

    /**
     * The icon tinted in the given colour; each call gets its own drawable.
     */
    public Drawable getIcon(int resource, int color) {
        // mutate gives the drawable its own state, so the colour filter does not tint other
        // drawables loaded from the same resource.
        Drawable icon = ContextCompat.getDrawable(SimiManager.getInstance().getCurrentActivity(), resource).mutate();
        // SRC_ATOP keeps the icon's shape and alpha and paints its visible pixels in the colour.
        icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return icon;
    }

    public Drawable getIcon(int resource) {
        // The icon colour is held as a string, so it is parsed here; an unreadable one tints
        // black.
        return getIcon(resource, getColor(getIconColor()));
    }

    public Drawable getIconContent(int resource) {
        return getIcon(resource, getContentColor());
    }

    public Drawable getIconMenu(int resource) {
        return getIcon(resource, getMenuIconColor());
    }

    public Drawable getIconMenuTop(int resource) {
        return getIcon(resource, getTopMenuIconColor());
    }

    public Drawable getSearchIcon(int resource) {
        return getIcon(resource, getContentColor());
    }
}
