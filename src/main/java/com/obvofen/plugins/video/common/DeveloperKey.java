package com.obvofen.plugins.video.common;

/**
 * Holds the developer key as a single constant that callers read.
 */
public class DeveloperKey {
    /**
     * Developer key, You need get and set here.
     */
    public static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";
}
