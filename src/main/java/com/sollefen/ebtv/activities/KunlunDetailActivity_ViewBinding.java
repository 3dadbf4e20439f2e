/*
 * Binds the detail screen's views into fields of a KunlunDetailActivity and later clears them. The
 * constructor looks up each view by resource id under a root view, checks its type, and assigns it
 * to the activity. Five countdown text views are gathered into one array field. unbind() nulls
 * every field it set, and it can run only once per binding.
 */
package com.sollefen.ebtv.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;
import com.longtailvideo.jwplayer.JWPlayerView;

public class KunlunDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity being bound until unbind() runs; null afterwards marks the bindings as
   * cleared.
   */
  private KunlunDetailActivity target;

  @UiThread
  public KunlunDetailActivity_ViewBinding(KunlunDetailActivity target) {
    // With no root given, the window's decor view is used, so every id is searched across the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KunlunDetailActivity_ViewBinding(KunlunDetailActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is absent under source or the view is not
    // of the given class, so a layout missing any of these ids fails here rather than later with a
    // null field.
    target.eventDetailThumbImg = Utils.findRequiredViewAsType(source, R.id.event_detail_thumb_img, "field 'eventDetailThumbImg'", ImageView.class);
    target.eventDetailPosterImg = Utils.findRequiredViewAsType(source, R.id.event_detail_poster_img, "field 'eventDetailPosterImg'", ImageView.class);
    target.eventDetailNameTxt = Utils.findRequiredViewAsType(source, R.id.event_detail_name_txt, "field 'eventDetailNameTxt'", TextView.class);
    target.eventDetailDateTxt = Utils.findRequiredViewAsType(source, R.id.event_detail_date_txt, "field 'eventDetailDateTxt'", TextView.class);
    target.eventDetailLocationTxt = Utils.findRequiredViewAsType(source, R.id.event_detail_location_txt, "field 'eventDetailLocationTxt'", TextView.class);
    target.eventDetailDescriptionTxt = Utils.findRequiredViewAsType(source, R.id.event_detail_description_txt, "field 'eventDetailDescriptionTxt'", TextView.class);
    target.fightCardImg = Utils.findRequiredViewAsType(source, R.id.fight_card_img, "field 'fightCardImg'", ImageView.class);
    target.fightCardRecyclerView = Utils.findRequiredViewAsType(source, R.id.fight_card_recyclerview, "field 'fightCardRecyclerView'", RecyclerView.class);
    target.fightCardContent = Utils.findRequiredViewAsType(source, R.id.fight_card_content, "field 'fightCardContent'", FrameLayout.class);
    target.watchTrailerBtn = Utils.findRequiredViewAsType(source, R.id.watch_trailer_btn, "field 'watchTrailerBtn'", TextView.class);
    target.buyBtn = Utils.findRequiredViewAsType(source, R.id.buy_btn, "field 'buyBtn'", TextView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", ImageView.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.jwplayer, "field 'mPlayerView'", JWPlayerView.class);
    target.accessMessage = Utils.findRequiredViewAsType(source, R.id.access_message, "field 'accessMessage'", TextView.class);
    target.itemEventCoutdown = Utils.findRequiredViewAsType(source, R.id.item_event_coutdown, "field 'itemEventCoutdown'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    // The array order is fixed by argument order: index 0 is the month view, then day, hour,
    // minute, and index 4 is the second view; code that indexes txtTime relies on this order.
    target.txtTime = Utils.arrayOf(Utils.<TextView>findRequiredViewAsType(source, R.id.item_event_time_month, "field 'txtTime'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.item_event_time_day, "field 'txtTime'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.item_event_time_hour, "field 'txtTime'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.item_event_time_minute, "field 'txtTime'", TextView.class), Utils.<TextView>findRequiredViewAsType(source, R.id.item_event_time_second, "field 'txtTime'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a second unbind() call
    // finds null and throws instead of clearing fields again.
    KunlunDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here, so the activity keeps no view
    // references after unbinding.
    target.eventDetailThumbImg = null;
    target.eventDetailPosterImg = null;
    target.eventDetailNameTxt = null;
    target.eventDetailDateTxt = null;
    target.eventDetailLocationTxt = null;
    target.eventDetailDescriptionTxt = null;
    target.fightCardImg = null;
    target.fightCardRecyclerView = null;
    target.fightCardContent = null;
    target.watchTrailerBtn = null;
    target.buyBtn = null;
    target.shareBtn = null;
    target.mPlayerView = null;
    target.accessMessage = null;
    target.itemEventCoutdown = null;
    target.mScrollView = null;
    target.txtTime = null;
  }
}
