/*
 * Binds the row views of a LiveEventAdapter.ItemViewHolder. The constructor looks up each view by
 * id in the row layout and stores it in the holder's fields, and unbind() drops those references
 * again. The five countdown views are stored as one array, in the order their ids are listed.
 */
package com.sollefen.ebtv.adapters;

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

public class LiveEventAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. unbind() sets it to null, which is how a repeated
   * unbind is detected.
   */
  private LiveEventAdapter.ItemViewHolder target;

  @UiThread
  public LiveEventAdapter$ItemViewHolder_ViewBinding(LiveEventAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class. The quoted text names the field in that error message.
    target.eventItemImgCover = Utils.findRequiredViewAsType(source, R.id.event_item_img_cover, "field 'eventItemImgCover'", ImageView.class);
    target.eventItemProgresbar = Utils.findRequiredViewAsType(source, R.id.event_item_progresbar, "field 'eventItemProgresbar'", ContentLoadingProgressBar.class);
    target.itemEventTitle = Utils.findRequiredViewAsType(source, R.id.item_event_title, "field 'itemEventTitle'", TextView.class);
    target.itemEventDateTime = Utils.findRequiredViewAsType(source, R.id.item_event_date_time, "field 'itemEventDateTime'", TextView.class);
    target.itemEventCoutdown = Utils.findRequiredViewAsType(source, R.id.item_event_coutdown, "field 'itemEventCoutdown'", LinearLayout.class);
    // The order here fixes the indices that updateTime uses: part i of the countdown string goes
    // into txtTime[i].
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
    LiveEventAdapter.ItemViewHolder target = this.target;
    // unbind can run only once, because the first call clears target.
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
