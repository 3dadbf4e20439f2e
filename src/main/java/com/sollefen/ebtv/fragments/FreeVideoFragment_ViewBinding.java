/*
 * Connects FreeVideoFragment's annotated fields and click handler to its inflated view with
 * ButterKnife: the constructor looks up the four LinearLayouts and the three "more" buttons,
 * wiring each button to onMoreClicked, and unbind undoes each of those steps.
 */
package com.sollefen.ebtv.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

public class FreeVideoFragment_ViewBinding implements Unbinder {
  private FreeVideoFragment target;

  /**
   * Each of these three fields keeps one "more" button so unbind can remove its listener.
   */
  private View view2131230885;

  private View view2131230884;

  private View view2131230883;

  @UiThread
  public FreeVideoFragment_ViewBinding(final FreeVideoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or of another type; the string names
    // the field in that error.
    target.freevideoLlRecommendedVideo = Utils.findRequiredViewAsType(source, R.id.freevideo_ll_recommended_video, "field 'freevideoLlRecommendedVideo'", LinearLayout.class);
    target.freevideoLlFightVideo = Utils.findRequiredViewAsType(source, R.id.freevideo_ll_fight_video, "field 'freevideoLlFightVideo'", LinearLayout.class);
    target.freevideoLlEventVideo = Utils.findRequiredViewAsType(source, R.id.freevideo_ll_event_video, "field 'freevideoLlEventVideo'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.freevideo_ll_container, "field 'container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.freevideo_more_recommended, "method 'onMoreClicked'");
    view2131230885 = view;
    // DebouncingOnClickListener ignores further clicks until shortly after one has been delivered,
    // so a fast double tap calls onMoreClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.freevideo_more_fighter, "method 'onMoreClicked'");
    view2131230884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.freevideo_more_event, "method 'onMoreClicked'");
    view2131230883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeVideoFragment target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.freevideoLlRecommendedVideo = null;
    target.freevideoLlFightVideo = null;
    target.freevideoLlEventVideo = null;
    target.container = null;

    // Removing the listeners means the views no longer hold the fragment through them.
    view2131230885.setOnClickListener(null);
    view2131230885 = null;
    view2131230884.setOnClickListener(null);
    view2131230884 = null;
    view2131230883.setOnClickListener(null);
    view2131230883 = null;
  }
}
