/*
 * Connects LiveFragment's annotated view fields to the views with matching ids in the inflated
 * layout, and routes taps on the sign-up image to onBuyPackage. The constructor does all lookups
 * and listener setup at once, and unbind reverses them so the fragment no longer holds views.
 */
package com.sollefen.ebtv.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

public class LiveFragment_ViewBinding implements Unbinder {
  private LiveFragment target;

  private View packageImgSignupnowView;

  @UiThread
  public LiveFragment_ViewBinding(final LiveFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.schedule_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.schedule_ll_item, "field 'mViewpager'", ViewPager.class);
    target.schedulePcContent = Utils.findRequiredViewAsType(source, R.id.schedule_pc_content, "field 'schedulePcContent'", LinearLayout.class);
    target.schedulePcNotaccess = Utils.findRequiredViewAsType(source, R.id.schedule_pc_notaccess, "field 'schedulePcNotaccess'", LinearLayout.class);
    target.schedulePcThumpvideo = Utils.findRequiredViewAsType(source, R.id.schedule_pc_thumpvideo, "field 'schedulePcThumpvideo'", ImageView.class);
    target.schedulePcAccess = Utils.findRequiredViewAsType(source, R.id.schedule_pc_access, "field 'schedulePcAccess'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.package_img_signupnow, "method 'onBuyPackage'");
    packageImgSignupnowView = view;
    // DebouncingOnClickListener drops further taps until the first one has been handled, so a
    // quick double tap calls onBuyPackage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyPackage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFragment target = this.target;
    // The target is cleared on the first unbind, so a second call fails here instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewpager = null;
    target.schedulePcContent = null;
    target.schedulePcNotaccess = null;
    target.schedulePcThumpvideo = null;
    target.schedulePcAccess = null;

    // Removing the listener drops the view's reference to the fragment through the captured
    // target.
    packageImgSignupnowView.setOnClickListener(null);
    packageImgSignupnowView = null;
  }
}
