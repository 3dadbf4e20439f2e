/*
 * Connects the three about-screen views to AboutFragment.onClicked through ButterKnife helpers.
 * The constructor finds each view in the inflated layout and gives it a debouncing click listener.
 * unbind removes those listeners and drops every reference, so the constructor must run before any
 * click and unbind may run only once.
 */
package com.sollefen.ebtv.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  private View view2131230726;

  private View view2131230727;

  private View view2131230728;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception that names the bound method when the id is absent from
    // the layout, so all three ids must exist in the about layout.
    view = Utils.findRequiredView(source, R.id.about_eb_tv, "method 'onClicked'");
    view2131230726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_fight_club, "method 'onClicked'");
    view2131230727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_fight_store, "method 'onClicked'");
    view2131230728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target already null and throws; clearing the listeners below keeps the
    // views from holding on to the fragment after it is gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230726.setOnClickListener(null);
    view2131230726 = null;
    view2131230727.setOnClickListener(null);
    view2131230727 = null;
    view2131230728.setOnClickListener(null);
    view2131230728 = null;
  }
}
