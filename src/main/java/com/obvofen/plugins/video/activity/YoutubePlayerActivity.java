/*
 * Shows one YouTube video. onCreate reads the video key from the intent and starts the player
 * view's initialization with the developer key. The listener callbacks then either load the video
 * or report a failure. Failures in initialization and in playback both go through showError, which
 * shows a translated toast and closes the activity.
 */
package com.obvofen.plugins.video.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.obvofen.R;
import com.obvofen.core.common.SimiTranslator;
import com.obvofen.plugins.video.common.DeveloperKey;

/**
 * Plays one product video, whose YouTube key comes in the "KeyYoutube" extra. The screen stays on
 * while it plays; a video that cannot play says so and closes the player.
 */
public class YoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    protected YouTubePlayerView youTubeView;
    protected String mVideoKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugins_video_activity_youtube);
        mVideoKey = getIntent().getStringExtra("KeyYoutube");
        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // Initialization completes through the listener callbacks, so mVideoKey is read before it
        // starts and is ready when onInitializationSuccess loads the video.
        youTubeView.initialize(DeveloperKey.DEVELOPER_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onVideoStarted() {
                // Only onError clears this flag here; it is set once playback starts.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason reason) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                showError();
            }
        });
        // A restored player carries on with the video it had.
        if (!wasRestored) {
            player.loadVideo(mVideoKey);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        showError();
    }

    protected void showError() {
        Toast.makeText(this, SimiTranslator.getInstance().translate("Can not play video"), Toast.LENGTH_LONG).show();
        // finish closes the player and returns to the screen that opened it.
        finish();
    }
}
