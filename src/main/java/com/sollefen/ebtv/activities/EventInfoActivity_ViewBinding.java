/*
 * Connects EventInfoActivity's annotated view fields and its share click handler to views in the
 * layout, and undoes this on unbind. The one-argument constructor searches the activity window's
 * decor view. The two-argument constructor finds each id under the given root, casts the view to
 * the field's type, stores it on the target and wires menu_share to call share(). unbind clears
 * these references and the listener. It may run only once; a second call throws.
 */
package com.sollefen.ebtv.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

public class EventInfoActivity_ViewBinding implements Unbinder {
    private EventInfoActivity target;
    private View menuShareView;

    @UiThread
    public EventInfoActivity_ViewBinding(EventInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EventInfoActivity_ViewBinding(final EventInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is missing or its view has another type, so
        // layout changes must keep these ids and classes.
        target.eventInfoImg = Utils.findRequiredViewAsType(source, R.id.event_info_img, "field 'eventInfoImg'", ImageView.class);
        target.eventInfoProgress = Utils.findRequiredViewAsType(source, R.id.event_info_progress, "field 'eventInfoProgress'", ContentLoadingProgressBar.class);
        target.eventInfoTxtTitle = Utils.findRequiredViewAsType(source, R.id.event_info_txt_title, "field 'eventInfoTxtTitle'", TextView.class);
        target.eventInfoTxtDate = Utils.findRequiredViewAsType(source, R.id.event_info_txt_date, "field 'eventInfoTxtDate'", TextView.class);
        target.eventInfoTxtDetail = Utils.findRequiredViewAsType(source, R.id.event_info_txt_detail, "field 'eventInfoTxtDetail'", TextView.class);
        // The share view is kept in a field so that unbind can remove its listener later.
        menuShareView = Utils.findRequiredView(source, R.id.menu_share, "method 'share'");
        // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap does not
        // run share() twice.
        menuShareView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.share();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        EventInfoActivity target = this.target;
        // target doubles as the bound flag: it becomes null only after unbind has run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.eventInfoImg = null;
        target.eventInfoProgress = null;
        target.eventInfoTxtTitle = null;
        target.eventInfoTxtDate = null;
        target.eventInfoTxtDetail = null;
        menuShareView.setOnClickListener(null);
        menuShareView = null;
    }
}
