// Stand-in for the JW Player Android SDK: a player view that keeps the loaded item, a simple
// play state driven by load() and the activity lifecycle calls, and the fullscreen flag.
// Nothing is decoded or drawn; the play state can be read and listened to.
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.concurrent.CopyOnWriteArrayList;

public class JWPlayerView extends FrameLayout {

    /** Play state of the stand-in player. */
    public enum PlayState { IDLE, PLAYING, PAUSED }

    /** Told of every change of play state, on the thread that caused it (the UI thread). */
    public interface OnPlayStateListener {
        void onPlayStateChanged(PlayState oldState, PlayState newState);
    }

    private final CopyOnWriteArrayList<OnPlayStateListener> listeners =
            new CopyOnWriteArrayList<OnPlayStateListener>();
    private PlayState state = PlayState.IDLE;
    private PlaylistItem playlistItem;
    private boolean fullscreen;

    public JWPlayerView(Context context) {
        super(context);
    }

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the item and starts playing it. */
    public void load(PlaylistItem item) {
        playlistItem = item;
        setState(item == null ? PlayState.IDLE : PlayState.PLAYING);
    }

    public PlaylistItem getPlaylistItem() {
        return playlistItem;
    }

    /** A player paused by onPause plays again. */
    public void onResume() {
        if (state == PlayState.PAUSED && playlistItem != null) {
            setState(PlayState.PLAYING);
        }
    }

    /** A playing player is paused. */
    public void onPause() {
        if (state == PlayState.PLAYING) {
            setState(PlayState.PAUSED);
        }
    }

    /** The player stops for good; the item stays readable. */
    public void onDestroy() {
        setState(PlayState.IDLE);
    }

    public PlayState getState() {
        return state;
    }

    public void addOnPlayStateListener(OnPlayStateListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeOnPlayStateListener(OnPlayStateListener listener) {
        listeners.remove(listener);
    }

    /** Records the fullscreen flag; rotate is accepted but no orientation change is requested. */
    public void setFullscreen(boolean state, boolean rotate) {
        fullscreen = state;
    }

    public boolean getFullscreen() {
        return fullscreen;
    }

    private void setState(PlayState newState) {
        PlayState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        for (OnPlayStateListener listener : listeners) {
            listener.onPlayStateChanged(oldState, newState);
        }
    }
}
