/*
 * Stand-in for the YouTube Android Player API, which no registry serves: a player that plays
 * nothing and shows the id of the video it was cued with as text.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /**
     * The sole method, unlike the real player interface, so a lambda can implement it.
     */
    void cueVideo(String videoId);

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
