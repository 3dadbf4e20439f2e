/*
 * Wires a ScheduleAdapter.ItemHolder to the nine views of one row: cover image, title, status,
 * duration and language text, reminder icon and label, playing group and image progress bar. The
 * constructor finds each view by id inside the row's view and assigns it to the holder. It throws
 * if any view is missing or has a different type. unbind sets all nine fields back to null and
 * detaches the target, so the holder no longer references the row's views.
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

public class ScheduleAdapter$ItemHolder_ViewBinding implements Unbinder {
    private ScheduleAdapter.ItemHolder target;

    @UiThread
    public ScheduleAdapter$ItemHolder_ViewBinding(ScheduleAdapter.ItemHolder target, View source) {
        this.target = target;

        // The string argument names the field in the exception message, so a layout missing this
        // id reports which holder field failed.
        target.scheduleItemImgCover = Utils.findRequiredViewAsType(source, R.id.schedule_item_img_cover, "field 'scheduleItemImgCover'", ImageView.class);
        target.scheduleItemTxtTitle = Utils.findRequiredViewAsType(source, R.id.schedule_item_txt_title, "field 'scheduleItemTxtTitle'", TextView.class);
        target.scheduleItemTxtStatus = Utils.findRequiredViewAsType(source, R.id.schedule_item_txt_status, "field 'scheduleItemTxtStatus'", TextView.class);
        target.scheduleItemTxtDuration = Utils.findRequiredViewAsType(source, R.id.schedule_item_txt_duration, "field 'scheduleItemTxtDuration'", TextView.class);
        target.scheduleItemTxtLanguage = Utils.findRequiredViewAsType(source, R.id.schedule_item_txt_language, "field 'scheduleItemTxtLanguage'", TextView.class);
        target.scheduleItemBtnRemind = Utils.findRequiredViewAsType(source, R.id.schedule_item_btn_remind, "field 'scheduleItemBtnRemind'", ImageView.class);
        target.scheduleItemTxtRemind = Utils.findRequiredViewAsType(source, R.id.schedule_item_txt_remind, "field 'scheduleItemTxtRemind'", TextView.class);
        target.scheduleItemLlGroupPlaying = Utils.findRequiredViewAsType(source, R.id.schedule_item_ll_group_playing, "field 'scheduleItemLlGroupPlaying'", LinearLayout.class);
        target.scheduleItemProgresbar = Utils.findRequiredViewAsType(source, R.id.schedule_item_progresbar, "field 'scheduleItemProgresbar'", ContentLoadingProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ScheduleAdapter.ItemHolder target = this.target;
        // The stored target doubles as the bound state: once it is cleared, a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scheduleItemImgCover = null;
        target.scheduleItemTxtTitle = null;
        target.scheduleItemTxtStatus = null;
        target.scheduleItemTxtDuration = null;
        target.scheduleItemTxtLanguage = null;
        target.scheduleItemBtnRemind = null;
        target.scheduleItemTxtRemind = null;
        target.scheduleItemLlGroupPlaying = null;
        target.scheduleItemProgresbar = null;
    }
}
