/*
 * Stand-in for the YouTube player library (see YouTubeBaseActivity): instead of playing, the view
 * shows the id of the video it was asked to load. It starts with any developer key that is not
 * empty, and plays an id of the form YouTube gives its videos (11 letters, digits, '-' or '_');
 * it reports either outcome to the listeners, on the main thread, as the player would.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mVideoView;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new TextView(context);
        mVideoView.setGravity(Gravity.CENTER);
        mVideoView.setTextColor(Color.WHITE);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (developerKey == null || developerKey.trim().isEmpty()) {
                    listener.onInitializationFailure(YouTubePlayerView.this,
                            YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                } else {
                    listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
                }
            }
        });
    }

    private class Player implements YouTubePlayer {

        private PlayerStateChangeListener mListener;

        @Override
        public void loadVideo(final String videoId) {
            mVideoView.setText(videoId);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener == null) {
                        return;
                    }
                    if (videoId != null && videoId.matches("[A-Za-z0-9_-]{11}")) {
                        mListener.onVideoStarted();
                    } else {
                        mListener.onError(ErrorReason.NOT_PLAYABLE);
                    }
                }
            });
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            mListener = listener;
        }
    }
}
