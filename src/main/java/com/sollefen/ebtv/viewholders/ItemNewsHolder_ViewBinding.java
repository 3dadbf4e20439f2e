/*
 * Connects ItemNewsHolder's five annotated view fields to the views inside its inflated row, and
 * clears them again on unbind. The constructor looks up each view by id and checks its type,
 * throwing if a view is absent or of another type, so the layout must hold all five ids. Unbinding
 * works once only.
 */
package com.sollefen.ebtv.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

public class ItemNewsHolder_ViewBinding implements Unbinder {
  private ItemNewsHolder target;

  @UiThread
  public ItemNewsHolder_ViewBinding(ItemNewsHolder target, View source) {
    this.target = target;

    // The quoted field name goes into the exception message when the lookup fails.
    target.newsItemImgCover = Utils.findRequiredViewAsType(source, R.id.news_item_img_cover, "field 'newsItemImgCover'", ImageView.class);
    target.newsItemProgresbar = Utils.findRequiredViewAsType(source, R.id.news_item_progresbar, "field 'newsItemProgresbar'", ContentLoadingProgressBar.class);
    target.newsItemTxtTitle = Utils.findRequiredViewAsType(source, R.id.news_item_txt_title, "field 'newsItemTxtTitle'", TextView.class);
    target.newsItemTxtSchedule = Utils.findRequiredViewAsType(source, R.id.news_item_txt_schedule, "field 'newsItemTxtSchedule'", TextView.class);
    target.newsItemTxtPlace = Utils.findRequiredViewAsType(source, R.id.news_item_txt_place, "field 'newsItemTxtPlace'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemNewsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before the fields are cleared, so a second unbind hits the null check
    // above and throws.
    this.target = null;

    target.newsItemImgCover = null;
    target.newsItemProgresbar = null;
    target.newsItemTxtTitle = null;
    target.newsItemTxtSchedule = null;
    target.newsItemTxtPlace = null;
  }
}
