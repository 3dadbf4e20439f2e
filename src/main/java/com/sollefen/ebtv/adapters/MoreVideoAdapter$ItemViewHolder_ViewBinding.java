/*
 * Binds the four row views of MoreVideoAdapter.ItemViewHolder by id in the constructor, and
 * unbind() drops them again.
 */
package com.sollefen.ebtv.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

public class MoreVideoAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MoreVideoAdapter.ItemViewHolder target;

  @UiThread
  public MoreVideoAdapter$ItemViewHolder_ViewBinding(MoreVideoAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has another class,
    // so the layout must contain all four views.
    target.morevideoItemImgCover = Utils.findRequiredViewAsType(source, R.id.morevideo_item_img_cover, "field 'morevideoItemImgCover'", ImageView.class);
    target.morevideoItemProgresbar = Utils.findRequiredViewAsType(source, R.id.morevideo_item_progresbar, "field 'morevideoItemProgresbar'", ContentLoadingProgressBar.class);
    target.freevideoItemTxtTitle = Utils.findRequiredViewAsType(source, R.id.freevideo_item_txt_title, "field 'freevideoItemTxtTitle'", TextView.class);
    target.morevideoItemTxtTime = Utils.findRequiredViewAsType(source, R.id.morevideo_item_txt_time, "field 'morevideoItemTxtTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreVideoAdapter.ItemViewHolder target = this.target;
    // unbind can run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.morevideoItemImgCover = null;
    target.morevideoItemProgresbar = null;
    target.freevideoItemTxtTitle = null;
    target.morevideoItemTxtTime = null;
  }
}
