/*
 * Connects KunlunActivity's nine view fields to views looked up by id and sets them back to null
 * on unbind. The fields cover the past-event list, the upcoming-event pager, the header images and
 * texts, the two section layouts and the dot tabs. Every lookup is required and typed, so a
 * missing id or a view of another class fails when binding instead of leaving a null field.
 */
package com.sollefen.ebtv.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.utils.CustomViewPager;

public class KunlunActivity_ViewBinding implements Unbinder {
  private KunlunActivity target;

  @UiThread
  public KunlunActivity_ViewBinding(KunlunActivity target) {
    // Without an explicit root, the search begins at the window's decor view, which covers the
    // activity's full layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KunlunActivity_ViewBinding(KunlunActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // The layout's pager must be the app's CustomViewPager for this typed lookup to succeed.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", CustomViewPager.class);
    target.channelCoverImg = Utils.findRequiredViewAsType(source, R.id.channel_cover_img, "field 'channelCoverImg'", ImageView.class);
    target.channelLogoImg = Utils.findRequiredViewAsType(source, R.id.channel_logo_img, "field 'channelLogoImg'", ImageView.class);
    target.channelNameTxt = Utils.findRequiredViewAsType(source, R.id.channel_name_txt, "field 'channelNameTxt'", TextView.class);
    target.channelTypeTxt = Utils.findRequiredViewAsType(source, R.id.channel_type_txt, "field 'channelTypeTxt'", TextView.class);
    target.kunlunUpcoming = Utils.findRequiredViewAsType(source, R.id.kunlun_upcoming, "field 'kunlunUpcoming'", LinearLayout.class);
    target.kunlunPastEvent = Utils.findRequiredViewAsType(source, R.id.kunlun_past_event, "field 'kunlunPastEvent'", LinearLayout.class);
    target.mTabDot = Utils.findRequiredViewAsType(source, R.id.dot_tab_layout, "field 'mTabDot'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KunlunActivity target = this.target;
    // Unbinding twice throws, because the first call has already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds these views after unbinding.
    target.mRecyclerView = null;
    target.mViewPager = null;
    target.channelCoverImg = null;
    target.channelLogoImg = null;
    target.channelNameTxt = null;
    target.channelTypeTxt = null;
    target.kunlunUpcoming = null;
    target.kunlunPastEvent = null;
    target.mTabDot = null;
  }
}
