/*
 * Stores the fragment's RecyclerView, found in the given root view, on the fragment and clears it
 * again in unbind. A second unbind throws IllegalStateException because target is already null.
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
 * Butter Knife binding for LiveListFragment's schedule list. The id is R.id.recycleview, spelled
 * as in the fragment.
 */
public class LiveListFragment_ViewBinding implements Unbinder {
  private LiveListFragment target;

  @UiThread
  public LiveListFragment_ViewBinding(LiveListFragment target, View source) {
    this.target = target;

    // Throws when source lacks the id or the view is not a RecyclerView, so a layout mismatch
    // surfaces at bind time rather than later.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
