package com.sollefen.ebtv.activities;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.Utils;

/**
 * Shows the page at the "url" extra under the "title" extra. Leaving with START_PAGE.NONE returns
 * RESULT_OK to the caller; any other page opens HomeActivity on that page instead.
 */
public class WebViewActivity extends BaseActivity {

    private WebView mWebView;
    private Utils.START_PAGE startPage;

    public static void openActivity(AppCompatActivity activity, String title, String url, Utils.START_PAGE page) {
        activity.startActivity(createActivity(activity, title, url, page));
    }

    /**
     * For callers that want a result: with START_PAGE.NONE the screen finishes with RESULT_OK.
     */
    public static Intent createActivity(AppCompatActivity activity, String title, String url, Utils.START_PAGE page) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("startPage", page);
        return intent;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_webview;
    }

    @Override
    protected void startView() {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        startPage = (Utils.START_PAGE) getIntent().getSerializableExtra("startPage");
        if (startPage == null) {
            startPage = Utils.START_PAGE.NONE;
        }
        setToolbarTitle(title != null ? title : "");

        mWebView = findViewById(R.id.webview);
        // Links open inside this WebView instead of the browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Back leaves the screen, whatever page the WebView is on.
     */
    @Override
    public void onBackPressed() {
        if (startPage == Utils.START_PAGE.NONE) {
            setResult(RESULT_OK);
            finish();
        } else {
            // HomeActivity clears the task, so this screen goes with it.
            HomeActivity.openActivity(this, startPage);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
