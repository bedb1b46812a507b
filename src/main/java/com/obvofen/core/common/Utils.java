/*
 * Static helpers used across the app. They cover lenient string checks, number parsing that falls
 * back to 0, an HTML test and wrapper, and helpers for the screen, keyboard, fragments and fonts.
 * The screen and keyboard helpers read the activity that SimiManager reports as current, and the
 * fragment check reads PageManager's container, so each of these must exist when they are called.
 * Fonts come from DataLocal and are applied only when they are set.
 */
package com.obvofen.core.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.obvofen.core.base.manager.SimiManager;
import com.obvofen.core.sdk.manager.PageManager;

import java.util.regex.Pattern;

/**
 * Small helpers for strings, numbers, screen sizes and fonts.
 */
public class Utils {

    /**
     * Requires a local part, an @, a domain with at least one dot, and a final label of two or
     * more letters. Callers trim the input first.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w.-]+\\.[A-Za-z]{2,}$");
    /**
     * Only a < followed by a letter or a slash counts as a tag, so text such as "a < b" is not
     * HTML.
     */
    private static final Pattern HTML_TAG = Pattern.compile("<[a-zA-Z/][^>]*>");

    /**
     * False for null, blank and the text "null".
     */
    public static boolean validateString(String text) {
        // The text is trimmed before both checks, so " null " is rejected as well.
        return text != null && !text.trim().isEmpty() && !text.trim().equalsIgnoreCase("null");
    }

    /**
     * True for "1" and "true", in any case.
     */
    public static boolean TRUE(String value) {
        // Any other text, including "yes" or "2", is false.
        return value != null && (value.trim().equals("1") || value.trim().equalsIgnoreCase("true"));
    }

    public static boolean validateEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * 0 for text that is not a number; a decimal is cut to its whole part.
     */
    public static int parseInt(String text) {
        // Goes through parseDouble, so "3.9" gives 3 and "-3.9" gives -3. Values beyond the int
        // range are clamped to its limits by the cast.
        return (int) parseDouble(text);
    }

    public static float parseFloat(String text) {
        return (float) parseDouble(text);
    }

    public static double parseDouble(String text) {
        // Null, blank and "null" return 0 before any parse is tried.
        if (!validateString(text)) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double convertToDouble(String text) {
        return parseDouble(text);
    }

    public static boolean isHTML(String text) {
        return text != null && HTML_TAG.matcher(text).find();
    }

    /**
     * Wraps a fragment of HTML into a page that fits the screen width.
     */
    public static String formatHTML(String html) {
        // The viewport tag and the img rule keep wide images within the screen. The fragment is
        // inserted as given, without escaping.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>" + html + "</body></html>";
    }

    public static int toPixel(int dp) {
        // Uses the current activity's density. For example, 4 dp at density 2.0 gives 8 px, and
        // the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics());
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics() {
        return SimiManager.getInstance().getCurrentActivity().getResources().getDisplayMetrics();
    }

    public static void hideKeyboard() {
        Activity activity = SimiManager.getInstance().getCurrentActivity();
        // With no focused view there is no window token to pass, so nothing is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when the page shown in the container is of the same class as the given one.
     */
    public static boolean isClickSameFragment(Fragment fragment) {
        Fragment current = PageManager.getInstance().getManager()
                .findFragmentById(PageManager.getInstance().getContainerId());
        // Compares exact classes, so a subclass does not count as the same page. A null on either
        // side gives false.
        return current != null && fragment != null && current.getClass() == fragment.getClass();
    }

    /**
     * The app config's fonts, when it names them.
     */
    public static void customNormalFont(TextView textView) {
        setFont(textView, DataLocal.normalTypeFace);
    }

    public static void customNormalFont(TextInputLayout inputLayout) {
        // Skipped when no normal font was loaded, so the layout keeps its own typeface.
        if (DataLocal.normalTypeFace != null) {
            inputLayout.setTypeface(DataLocal.normalTypeFace);
        }
    }

    public static void customBoldFont(TextView textView) {
        setFont(textView, DataLocal.boldTypeFace);
    }

    private static void setFont(TextView textView, Typeface typeface) {
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }
}
