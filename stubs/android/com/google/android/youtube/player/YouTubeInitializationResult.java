/*
 * Stand-in for the YouTube player library (see YouTubeBaseActivity): why a player could not start.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    DEVELOPER_KEY_INVALID
}
