/*
 * Connects FreeVideoDetailActivity's @BindView fields to views. The one-argument constructor
 * searches the window's decor view, and the two-argument one looks up each id under the given root
 * and assigns the typed view to the matching field. findRequiredViewAsType receives a field
 * description for the error it raises when a view is missing or has the wrong type. unbind clears
 * every bound field and the target, so a second unbind throws.
 */
package com.sollefen.ebtv.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

public class FreeVideoDetailActivity_ViewBinding implements Unbinder {
  private FreeVideoDetailActivity target;

  @UiThread
  public FreeVideoDetailActivity_ViewBinding(FreeVideoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeVideoDetailActivity_ViewBinding(FreeVideoDetailActivity target, View source) {
    this.target = target;

    target.freevideoDetailTitle = Utils.findRequiredViewAsType(source, R.id.freevideo_detail_title, "field 'freevideoDetailTitle'", TextView.class);
    target.freevideoDetailTxtView = Utils.findRequiredViewAsType(source, R.id.freevideo_detail_txt_view, "field 'freevideoDetailTxtView'", TextView.class);
    target.freevideoDetailTxtTime = Utils.findRequiredViewAsType(source, R.id.freevideo_detail_txt_time, "field 'freevideoDetailTxtTime'", TextView.class);
    target.freevideoDetailTxtDetail = Utils.findRequiredViewAsType(source, R.id.freevideo_detail_txt_detail, "field 'freevideoDetailTxtDetail'", TextView.class);
    target.freevideoLlRelatedVideo = Utils.findRequiredViewAsType(source, R.id.freevideo_ll_related_video, "field 'freevideoLlRelatedVideo'", LinearLayout.class);
    target.freevideoDetailLlContainer = Utils.findRequiredViewAsType(source, R.id.freevideo_detail_ll_container, "field 'freevideoDetailLlContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeVideoDetailActivity target = this.target;
    // A null target marks a finished unbind, so calling it again is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references leaves the activity holding no views after unbinding.
    target.freevideoDetailTitle = null;
    target.freevideoDetailTxtView = null;
    target.freevideoDetailTxtTime = null;
    target.freevideoDetailTxtDetail = null;
    target.freevideoLlRelatedVideo = null;
    target.freevideoDetailLlContainer = null;
  }
}
