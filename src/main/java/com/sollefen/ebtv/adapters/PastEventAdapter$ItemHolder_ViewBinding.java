/*
 * Wires a PastEventAdapter.ItemHolder to the three views of one row. The constructor looks up each
 * view by id inside the source view and stores it on the holder, throwing if a view is missing or
 * has another type. unbind then drops those references.
 */
package com.sollefen.ebtv.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

public class PastEventAdapter$ItemHolder_ViewBinding implements Unbinder {
    private PastEventAdapter.ItemHolder target;

    @UiThread
    public PastEventAdapter$ItemHolder_ViewBinding(PastEventAdapter.ItemHolder target, View source) {
        this.target = target;

        target.itemKunlunVideoImage = Utils.findRequiredViewAsType(source, R.id.item_kunlun_video_image, "field 'itemKunlunVideoImage'", ImageView.class);
        target.itemKunlunVideoTitle = Utils.findRequiredViewAsType(source, R.id.item_kunlun_video_title, "field 'itemKunlunVideoTitle'", TextView.class);
        target.itemKunlunVideoDate = Utils.findRequiredViewAsType(source, R.id.item_kunlun_video_date, "field 'itemKunlunVideoDate'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PastEventAdapter.ItemHolder target = this.target;
        // A second unbind call finds the target already cleared and throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemKunlunVideoImage = null;
        target.itemKunlunVideoTitle = null;
        target.itemKunlunVideoDate = null;
    }
}
