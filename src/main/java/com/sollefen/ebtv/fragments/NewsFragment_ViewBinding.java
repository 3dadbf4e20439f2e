/*
 * Connects NewsFragment's scroll view, highlight pager and list layout to the views with matching
 * ids in the inflated layout; unbind clears them again and may run only once.
 */
package com.sollefen.ebtv.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.utils.CustomViewPager;
import com.sollefen.ebtv.utils.ScrollViewExt;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has another view type, and the quoted field name
    // appears in the error.
    target.newsScrollview = Utils.findRequiredViewAsType(source, R.id.news_scrollview, "field 'newsScrollview'", ScrollViewExt.class);
    target.newsViewpager = Utils.findRequiredViewAsType(source, R.id.news_viewpager, "field 'newsViewpager'", CustomViewPager.class);
    target.newsLlListcontent = Utils.findRequiredViewAsType(source, R.id.news_ll_listcontent, "field 'newsLlListcontent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    // The target is nulled on the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsScrollview = null;
    target.newsViewpager = null;
    target.newsLlListcontent = null;
  }
}
