package com.sollefen.ebtv.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

/**
 * Binds WatchEventActivity's image and four text views and routes the share button to
 * onShareClicked. unbind clears them and may run only once.
 */
public class WatchEventActivity_ViewBinding implements Unbinder {
  private WatchEventActivity target;

  private View eventBtnShareView;

  @UiThread
  public WatchEventActivity_ViewBinding(WatchEventActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WatchEventActivity_ViewBinding(final WatchEventActivity target, View source) {
    this.target = target;

    View view;
    target.watchEventImg = Utils.findRequiredViewAsType(source, R.id.watch_event_img, "field 'watchEventImg'", ImageView.class);
    target.watchEventTxtTitle = Utils.findRequiredViewAsType(source, R.id.watch_event_txt_title, "field 'watchEventTxtTitle'", TextView.class);
    target.watchEventTxtDate = Utils.findRequiredViewAsType(source, R.id.watch_event_txt_date, "field 'watchEventTxtDate'", TextView.class);
    target.watchEventTxtPlace = Utils.findRequiredViewAsType(source, R.id.watch_event_txt_place, "field 'watchEventTxtPlace'", TextView.class);
    target.watchEventTxtDetail = Utils.findRequiredViewAsType(source, R.id.watch_event_txt_detail, "field 'watchEventTxtDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.event_btn_share, "method 'onShareClicked'");
    eventBtnShareView = view;
    // DebouncingOnClickListener ignores repeat clicks until the first has been handled, so a
    // double tap opens one share sheet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchEventActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.watchEventImg = null;
    target.watchEventTxtTitle = null;
    target.watchEventTxtDate = null;
    target.watchEventTxtPlace = null;
    target.watchEventTxtDetail = null;

    // The listener holds the activity, so it is removed as well.
    eventBtnShareView.setOnClickListener(null);
    eventBtnShareView = null;
  }
}
