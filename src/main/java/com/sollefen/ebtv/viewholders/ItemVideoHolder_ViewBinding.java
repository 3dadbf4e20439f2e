/*
 * Connects ItemVideoHolder's five annotated view fields to the views inside the inflated
 * item_freevideo row, and clears them again on unbind. The constructor finds each view by id and
 * checks its type, so construction fails unless the layout holds all five ids with matching view
 * classes. Unbinding is allowed once only.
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

public class ItemVideoHolder_ViewBinding implements Unbinder {
  private ItemVideoHolder target;

  @UiThread
  public ItemVideoHolder_ViewBinding(ItemVideoHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, and the quoted field
    // name is used in the message.
    target.freevideoItemImgCover = Utils.findRequiredViewAsType(source, R.id.freevideo_item_img_cover, "field 'freevideoItemImgCover'", ImageView.class);
    target.freevideoItemTxtTitle = Utils.findRequiredViewAsType(source, R.id.freevideo_item_txt_title, "field 'freevideoItemTxtTitle'", TextView.class);
    target.freevideoItemTxtView = Utils.findRequiredViewAsType(source, R.id.freevideo_item_txt_view, "field 'freevideoItemTxtView'", TextView.class);
    target.freevideoItemTxtTime = Utils.findRequiredViewAsType(source, R.id.freevideo_item_txt_time, "field 'freevideoItemTxtTime'", TextView.class);
    target.freevideoItemProgresbar = Utils.findRequiredViewAsType(source, R.id.freevideo_item_progresbar, "field 'freevideoItemProgresbar'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemVideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any second unbind call fail at the null check above.
    this.target = null;

    target.freevideoItemImgCover = null;
    target.freevideoItemTxtTitle = null;
    target.freevideoItemTxtView = null;
    target.freevideoItemTxtTime = null;
    target.freevideoItemProgresbar = null;
  }
}
