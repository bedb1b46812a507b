/*
 * Stand-in for the YouTube player library (see YouTubeBaseActivity): the player and its listeners.
 */
package com.google.android.youtube.player;

/**
 * Declares far fewer methods than the library's player, and its ErrorReason holds only
 * NOT_PLAYABLE.
 */
public interface YouTubePlayer {

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onVideoStarted();

        void onError(ErrorReason reason);
    }

    enum ErrorReason {
        NOT_PLAYABLE
    }

    void loadVideo(String videoId);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);
}
