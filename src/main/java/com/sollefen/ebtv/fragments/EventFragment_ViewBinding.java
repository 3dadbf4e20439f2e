package com.sollefen.ebtv.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

/**
 * Butter Knife binding for EventFragment's event list, its container and the empty message. It
 * sets no click listeners, so unbind only clears the fields.
 */
public class EventFragment_ViewBinding implements Unbinder {
  private EventFragment target;

  @UiThread
  public EventFragment_ViewBinding(EventFragment target, View source) {
    this.target = target;

    // Throws if an id is missing or the view has another type. R.id.event_viewpager is a
    // RecyclerView despite its name.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.event_viewpager, "field 'mRecyclerView'", RecyclerView.class);
    target.eventContent = Utils.findRequiredViewAsType(source, R.id.event_content, "field 'eventContent'", LinearLayout.class);
    target.eventEmptyContent = Utils.findRequiredViewAsType(source, R.id.event_empty_content, "field 'eventEmptyContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventFragment target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.eventContent = null;
    target.eventEmptyContent = null;
  }
}
