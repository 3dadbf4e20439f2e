/*
 * Binds MainActivity's progress bar and video surface fields, and wires three buttons to its
 * onClick method. Each button's view is kept in a field so unbind() can remove its listener.
 * unbind() clears the fields and listeners and throws if it is called a second time.
 */
package com.sollefen.ebtv.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * These three fields keep the clicked views so unbind() can detach their listeners.
   */
  private View view2131230942;

  private View view2131230941;

  private View view2131230943;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no root given, the ids are looked up under the window's decor view, which covers the
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.main_progressBar, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.bg_video_view, "field 'mVideoView'", SurfaceView.class);
    // findRequiredView throws if the layout lacks this id; the message names the bound method.
    view = Utils.findRequiredView(source, R.id.main_btn_signin, "method 'onClick'");
    view2131230942 = view;
    // DebouncingOnClickListener drops a click that arrives while a previous debounced click is
    // still pending, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_btn_register, "method 'onClick'");
    view2131230941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_btn_skip, "method 'onClick'");
    view2131230943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mVideoView = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131230942.setOnClickListener(null);
    view2131230942 = null;
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
    view2131230943.setOnClickListener(null);
    view2131230943 = null;
  }
}
