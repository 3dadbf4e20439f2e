/*
 * Looks up each view KunlunEventChildFragment declares through ButterKnife annotations and assigns
 * it to the matching field; unbind clears them all so the fragment no longer references the
 * layout, and throws if called a second time.
 */
package com.sollefen.ebtv.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

public class KunlunEventChildFragment_ViewBinding implements Unbinder {
  private KunlunEventChildFragment target;

  @UiThread
  public KunlunEventChildFragment_ViewBinding(KunlunEventChildFragment target, View source) {
    this.target = target;

    target.eventItemImgCover = Utils.findRequiredViewAsType(source, R.id.event_item_img_cover, "field 'eventItemImgCover'", ImageView.class);
    target.eventItemProgresbar = Utils.findRequiredViewAsType(source, R.id.event_item_progresbar, "field 'eventItemProgresbar'", ContentLoadingProgressBar.class);
    target.itemEventTitle = Utils.findRequiredViewAsType(source, R.id.item_event_title, "field 'itemEventTitle'", TextView.class);
    target.itemEventDateTime = Utils.findRequiredViewAsType(source, R.id.item_event_date_time, "field 'itemEventDateTime'", TextView.class);
    target.itemEventCoutdown = Utils.findRequiredViewAsType(source, R.id.item_event_coutdown, "field 'itemEventCoutdown'", LinearLayout.class);
    // The five countdown views go into txtTime in this order, month, day, hour, minute, second,
    // which is the order updateTime fills them from its comma-separated string; reordering here
    // would put values into the wrong boxes. Each lookup throws if its view is missing.
    target.txtTime = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.item_event_time_month, "field 'txtTime'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_event_time_day, "field 'txtTime'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_event_time_hour, "field 'txtTime'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_event_time_minute, "field 'txtTime'", TextView.class), Utils.findRequiredViewAsType(source, R.id.item_event_time_second, "field 'txtTime'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    KunlunEventChildFragment target = this.target;
    // Calling unbind twice throws because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventItemImgCover = null;
    target.eventItemProgresbar = null;
    target.itemEventTitle = null;
    target.itemEventDateTime = null;
    target.itemEventCoutdown = null;
    target.txtTime = null;
  }
}
