// Stand-in for the YouTube Android Player API's player: it only keeps the id of the video it was
// asked to load and whether it was released.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Keeps videoId as the loaded video. */
    void loadVideo(String videoId);

    /** Frees the player; later loadVideo calls throw IllegalStateException. */
    void release();

    /** The id last given to loadVideo, or null. */
    String getVideoId();

    boolean isReleased();

    /** Something that can hand out a player, e.g. YouTubePlayerSupportFragment. */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
