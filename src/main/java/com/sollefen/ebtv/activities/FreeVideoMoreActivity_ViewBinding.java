/*
 * Binds FreeVideoMoreActivity's RecyclerView field to the view with id recycleview, searching the
 * window's decor view unless a root view is given. unbind clears that field and the target, and a
 * second unbind throws IllegalStateException.
 */
package com.sollefen.ebtv.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

public class FreeVideoMoreActivity_ViewBinding implements Unbinder {
  private FreeVideoMoreActivity target;

  @UiThread
  public FreeVideoMoreActivity_ViewBinding(FreeVideoMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeVideoMoreActivity_ViewBinding(FreeVideoMoreActivity target, View source) {
    this.target = target;

    target.morevideoRecycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'morevideoRecycleview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeVideoMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.morevideoRecycleview = null;
  }
}
