/*
 * Binds EventChildFragment's views through ButterKnife helpers. The constructor looks up each
 * required view by id, casts it to the field's type and stores it in the fragment. It also wires
 * the fight-card and info buttons to onClicked with debouncing listeners. unbind reverses this,
 * nulling every bound field and removing both listeners. The watch button is bound only as a
 * field, and the fragment sets its click listener itself.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

public class EventChildFragment_ViewBinding implements Unbinder {
  private EventChildFragment target;

  private View view2131230908;

  private View view2131230909;

  @UiThread
  public EventChildFragment_ViewBinding(final EventChildFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field, if the id is missing or the view has another
    // type, so a layout change shows up as soon as the binding is built.
    target.eventItemImgCover = Utils.findRequiredViewAsType(source, R.id.event_item_img_cover, "field 'eventItemImgCover'", ImageView.class);
    target.eventItemProgresbar = Utils.findRequiredViewAsType(source, R.id.event_item_progresbar, "field 'eventItemProgresbar'", ContentLoadingProgressBar.class);
    target.itemEventTitle = Utils.findRequiredViewAsType(source, R.id.item_event_title, "field 'itemEventTitle'", TextView.class);
    target.itemEventDate = Utils.findRequiredViewAsType(source, R.id.item_event_date, "field 'itemEventDate'", TextView.class);
    target.itemEventLocaltime = Utils.findRequiredViewAsType(source, R.id.item_event_localtime, "field 'itemEventLocaltime'", TextView.class);
    // The fight-card button is both a field and a click target, so it is found once, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.item_event_btn_fight_card, "field 'itemEventBtnFightCard' and method 'onClicked'");
    target.itemEventBtnFightCard = Utils.castView(view, R.id.item_event_btn_fight_card, "field 'itemEventBtnFightCard'", TextView.class);
    view2131230908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.itemEventBtnWatch = Utils.findRequiredViewAsType(source, R.id.item_event_btn_watch, "field 'itemEventBtnWatch'", TextView.class);
    target.itemEventCountdown = Utils.findRequiredViewAsType(source, R.id.item_event_coutdown, "field 'itemEventCountdown'", LinearLayout.class);
    target.itemEventLive = Utils.findRequiredViewAsType(source, R.id.item_event_live, "field 'itemEventLive'", ImageView.class);
    // The info button has no field; only its listener and the reference kept for unbind tie it to
    // the fragment.
    view = Utils.findRequiredView(source, R.id.item_event_btn_info, "method 'onClicked'");
    view2131230909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    // The order of these ids sets the array order that updateTime relies on: month, day, hour,
    // minute, second.
    target.txtTime = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.item_event_time_month, "field 'txtTime'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_event_time_day, "field 'txtTime'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_event_time_hour, "field 'txtTime'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_event_time_minute, "field 'txtTime'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.item_event_time_second, "field 'txtTime'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local so its fields can still be cleared after this.target is
    // set to null. A second call throws.
    EventChildFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventItemImgCover = null;
    target.eventItemProgresbar = null;
    target.itemEventTitle = null;
    target.itemEventDate = null;
    target.itemEventLocaltime = null;
    target.itemEventBtnFightCard = null;
    target.itemEventBtnWatch = null;
    target.itemEventCountdown = null;
    target.itemEventLive = null;
    target.txtTime = null;

    view2131230908.setOnClickListener(null);
    view2131230908 = null;
    view2131230909.setOnClickListener(null);
    view2131230909 = null;
  }
}
