// Stand-in for com.google.android.youtube.player.YouTubePlayer (+Provider, OnInitializedListener)
// from the YouTube Android Player API. There is no playback here: a player is what
// YouTubePlayerView.initialize hands over, and cueVideo shows the video id in that view.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Something that initialises players (YouTubePlayerView is one). */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    /** Loads the video's thumbnail without playing it. */
    void cueVideo(String videoId);
}
