/*
 * Stand-in for the YouTube player library, which is outside code that no registry serves. Only
 * what the app's player activity calls: the activity that hosts a YouTubePlayerView.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
