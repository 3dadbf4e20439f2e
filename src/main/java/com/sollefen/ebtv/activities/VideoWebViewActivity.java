/*
 * Loads the URL passed in the "url" extra into a WebView with a black background, for video pages.
 * Its WebViewClient shows the progress bar when a page starts, hides it when the page finishes,
 * keeps navigation inside the WebView and toasts on load errors. JavaScript is enabled, and the
 * page is fitted to the screen width.
 */
package com.sollefen.ebtv.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.utils.BaseActivity;

public class VideoWebViewActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView myWebView;

    @BindView(R.id.webview_progresbar)
    ContentLoadingProgressBar mProgressBar;

    /**
     * Puts the URL into the "url" extra that startView loads.
     */
    public static void openActivity(AppCompatActivity mContext, String url) {
        Intent intent = new Intent(mContext, VideoWebViewActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    @Override
    protected void startView() {
        setTransparentToolbar();
        setToolbarTitle("");
        String url = getIntent().getStringExtra("url");
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view
                    , String url
                    , Bitmap favicon) {
                mProgressBar.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view
                    , String url) {
                // Returning false lets this WebView load the new URL itself instead of handing it
                // to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.hide();
            }

            @Override
            public void onReceivedError(
                    WebView view
                    , WebResourceRequest request
                    , WebResourceError error
            ) {
                // Runs for any failing resource, subresources included, so the toast can appear on
                // a page that otherwise loads. The progress bar is left for onPageFinished to
                // hide.
                Toast.makeText(mContext, "ReceivedError", Toast.LENGTH_SHORT).show();
            }
        });
        myWebView.setBackgroundColor(Color.BLACK);
        WebSettings settings = myWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // SINGLE_COLUMN lays content out in one column, while wide viewport together with overview
        // mode zooms the page out so its width fits the screen.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        myWebView.loadUrl(url);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_video_webview_layout;
    }
}
