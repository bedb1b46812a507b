package com.obvofen.core.common.style;

/**
 * Matches a label against a section's key for a list's index.
 */
public class StringMatcher {

    /**
     * True when value begins with keyword, ignoring case.
     */
    public static boolean match(String value, String keyword) {
        if (value == null || keyword == null || keyword.length() > value.length()) {
            return false;
        }
        return value.regionMatches(true, 0, keyword, 0, keyword.length());
    }
}
