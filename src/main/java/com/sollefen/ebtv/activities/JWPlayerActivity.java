/*
 * Plays a single stream in a JW Player view that fills the activity. openActivity passes the
 * stream address as the streamUrl extra, and onCreate reads it and loads it as a one-item
 * playlist. The lifecycle overrides then forward resume, pause and destroy to the player. Turning
 * the device to landscape enters fullscreen, and Back first leaves fullscreen before any normal
 * handling.
 */
package com.sollefen.ebtv.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.utils.KeepScreenOnHandler;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

public class JWPlayerActivity extends AppCompatActivity {

    public static void openActivity(AppCompatActivity activity, String url){
        Intent intent = new Intent(activity,JWPlayerActivity.class);
        intent.putExtra("streamUrl",url);
        activity.startActivity(intent);
    }

    private JWPlayerView mPlayerView;
    private String streamUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jwplayer);
        streamUrl = getIntent().getStringExtra("streamUrl");
        mPlayerView = findViewById(R.id.jwplayer);
        // The handler is attached to the player view and the window, and it is not kept in a
        // field.
        new KeepScreenOnHandler(mPlayerView, getWindow());

        // Load a media source
        PlaylistItem pi = new PlaylistItem.Builder()
                .title("")
                .file(streamUrl)
                .build();
        // The playlist item has an empty title, and the stream is its only file.
        mPlayerView.load(pi);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Pass any configuration change to the player
        mPlayerView.setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE, true);
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onResume() {
        // Each lifecycle call reaches the player before the activity's own handling runs.
        mPlayerView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mPlayerView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPlayerView.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Exit fullscreen when the user pressed the Back button
        if(keyCode == KeyEvent.KEYCODE_BACK && mPlayerView.getFullscreen()) {
            mPlayerView.setFullscreen(false, true);
            // Returning without calling super keeps this press away from the activity's default
            // Back handling, so the press only leaves fullscreen.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
