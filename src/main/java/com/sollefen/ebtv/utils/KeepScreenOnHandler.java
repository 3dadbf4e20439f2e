package com.sollefen.ebtv.utils;

import android.view.Window;
import android.view.WindowManager;

import com.longtailvideo.jwplayer.JWPlayerView;

/**
 * Keeps the screen on while the player plays, and lets it turn off again once the player pauses
 * or stops. It registers itself with the player, so callers need not keep a reference.
 */
public class KeepScreenOnHandler implements JWPlayerView.OnPlayStateListener {

    private final Window mWindow;

    public KeepScreenOnHandler(JWPlayerView jwPlayerView, Window window) {
        mWindow = window;
        jwPlayerView.addOnPlayStateListener(this);
        // The player may already be playing when the handler is made.
        updateWakeLock(jwPlayerView.getState() == JWPlayerView.PlayState.PLAYING);
    }

    @Override
    public void onPlayStateChanged(JWPlayerView.PlayState oldState, JWPlayerView.PlayState newState) {
        updateWakeLock(newState == JWPlayerView.PlayState.PLAYING);
    }

    private void updateWakeLock(boolean enable) {
        if (enable) {
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
