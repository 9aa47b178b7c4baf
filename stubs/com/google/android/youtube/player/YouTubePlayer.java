package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayer (no registry serves the API). Only the
 * calls the app makes; the stand-in YouTubePlayerView never hands out a player, as without the
 * YouTube app there is none.
 */
public interface YouTubePlayer {

    void setFullscreen(boolean fullscreen);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void cueVideo(String videoId);

    void pause();

    /** What a player is initialized from (the YouTubePlayerView). */
    interface Provider {
    }

    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {

        void onFullscreen(boolean fullscreen);
    }
}
