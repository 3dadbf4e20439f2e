/*
 * Finds the fragment's RecyclerView inside the view it is given and stores it on the fragment;
 * unbind later drops that reference. The constructor runs first, and unbind may run only once.
 */
package com.sollefen.ebtv.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

/**
 * Butter Knife binding for ChannelsFragment's channel list. It sets no click listeners, so unbind
 * only clears the field.
 */
public class ChannelsFragment_ViewBinding implements Unbinder {
  private ChannelsFragment target;

  @UiThread
  public ChannelsFragment_ViewBinding(ChannelsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw above rather than touch a fragment that
    // was already released.
    this.target = null;

    target.mRecyclerView = null;
  }
}
