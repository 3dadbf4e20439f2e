// Stand-in for the YouTube Android Player API's support-library fragment: a plain FrameLayout as
// its view, and initialize() answers on the main looper with a player that keeps the loaded id.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private static final String STATE_VIDEO_ID = "standin.youtube.videoId";

    private PlayerImpl player;
    private String restoredVideoId;

    public YouTubePlayerSupportFragment() {
    }

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restoredVideoId = savedInstanceState.getString(STATE_VIDEO_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /**
     * Answers the listener on the main looper with onInitializationSuccess. wasRestored is true
     * only for the first answer after the fragment was recreated with a video in its saved state;
     * that player already has the saved id.
     */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        final boolean wasRestored = restoredVideoId != null;
        final PlayerImpl newPlayer = new PlayerImpl();
        newPlayer.videoId = restoredVideoId;
        restoredVideoId = null;
        if (player != null) {
            player.release();
        }
        player = newPlayer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A player released before it was handed on (a later initialize, or the fragment
                // destroyed) is never handed on.
                if (!newPlayer.released) {
                    listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, newPlayer, wasRestored);
                }
            }
        });
    }

    /** The player made by the last initialize call, or null. */
    public YouTubePlayer getPlayer() {
        return player;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (player != null && !player.released && player.videoId != null) {
            outState.putString(STATE_VIDEO_ID, player.videoId);
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    private static final class PlayerImpl implements YouTubePlayer {
        String videoId;
        boolean released;

        @Override
        public void loadVideo(String videoId) {
            if (released) {
                throw new IllegalStateException("This YouTubePlayer has been released");
            }
            this.videoId = videoId;
        }

        @Override
        public void release() {
            released = true;
        }

        @Override
        public String getVideoId() {
            return videoId;
        }

        @Override
        public boolean isReleased() {
            return released;
        }
    }
}
