/*
 * Shows a web page inside a fragment. newInstance packs title and url into the arguments, and
 * startView reads them back. startView puts the title on the parent activity's toolbar, sets up
 * the WebView and loads the url if one was given. onDestroyView stops and destroys the WebView and
 * drops the reference.
 */
package com.sollefen.ebtv.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.utils.BaseFragment;

/**
 * Shows the page at the "url" argument and puts the "title" argument on the host's toolbar.
 */
public class WebViewFragment extends BaseFragment {

    private WebView mWebView;

    public static WebViewFragment newInstance(String title, String url) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void startView(View view) {
        Bundle args = getArguments();
        // Without arguments, for example when the fragment was not built by newInstance, both
        // values are null, so nothing loads and the title is empty.
        String title = args != null ? args.getString("title") : null;
        String url = args != null ? args.getString("url") : null;
        getParentActivity().setToolbarTitle(title != null ? title : "");

        mWebView = view.findViewById(R.id.webview);
        // Links open inside this WebView instead of the browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            // With the field cleared, a repeated onDestroyView skips the destroyed WebView.
            mWebView = null;
        }
        super.onDestroyView();
    }
}
