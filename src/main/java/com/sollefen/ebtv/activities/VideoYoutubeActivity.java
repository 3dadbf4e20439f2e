/*
 * Plays one YouTube video in the layout's player fragment, taking the video id from the last path
 * segment of the "url" extra. startView reads the URL and initializes the fragment, and the
 * activity receives the outcome as its OnInitializedListener. A recoverable failure shows the
 * YouTube error dialog, and its result runs initialization again; any other failure shows a toast.
 */
package com.sollefen.ebtv.activities;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.Utils;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class VideoYoutubeActivity extends BaseActivity
        implements YouTubePlayer.OnInitializedListener {
    private String url = "";
    private YouTubePlayerSupportFragment mPlayer;
    private YouTubePlayer mYouTubePlayer;

    public static void openActivity(AppCompatActivity mContext, String url) {
        Intent intent = new Intent(mContext, VideoYoutubeActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    @Override
    protected void startView() {
        setTransparentToolbar();
        setToolbarTitle("");
        url = getIntent().getStringExtra("url");
        initYoutubePlayer();
    }

    private void initYoutubePlayer() {
        // The cast assumes youtube_fragment in the layout is a YouTubePlayerSupportFragment.
        mPlayer = (YouTubePlayerSupportFragment) getSupportFragmentManager()
                .findFragmentById(R.id.youtube_fragment);
        mPlayer.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public void onInitializationSuccess(
            YouTubePlayer.Provider provider
            , YouTubePlayer mYouTubePlayer, boolean wasRestored) {
        // A restored player keeps its current video, so loadVideo runs only on a fresh
        // initialization.
        if (!wasRestored) {
            Uri uri = Uri.parse(url);
            this.mYouTubePlayer = mYouTubePlayer;
            // A path ending in /embed/abc123, for example, gives the id "abc123".
            String videoId = uri.getLastPathSegment();
            this.mYouTubePlayer.loadVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider
            , YouTubeInitializationResult errorReason) {
        // The same code is checked in onActivityResult, which initializes the player again after
        // the recovery dialog returns.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(mContext, Utils.RECOVERY_DIALOG_REQUEST)
                    .show();
        } else {
            // The error_player string takes the error reason as its format argument.
            String errorMessage = String.format(
                    getString(R.string.error_player),
                    errorReason.toString());
            Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for the recovery request initializes the player again, whatever resultCode
        // is.
        if (requestCode == Utils.RECOVERY_DIALOG_REQUEST)
            initYoutubePlayer();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_video_youtube_layout;
    }
}
