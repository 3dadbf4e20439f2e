/*
 * Binds VideoWebViewActivity's WebView and progress bar from a view tree, using the activity's
 * decor view when none is given, and clears both on unbind. A second unbind throws
 * IllegalStateException.
 */
package com.sollefen.ebtv.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

public class VideoWebViewActivity_ViewBinding implements Unbinder {
  private VideoWebViewActivity target;

  @UiThread
  public VideoWebViewActivity_ViewBinding(VideoWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoWebViewActivity_ViewBinding(VideoWebViewActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is absent or the view has
    // another type.
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'myWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.webview_progresbar, "field 'mProgressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWebView = null;
    target.mProgressBar = null;
  }
}
