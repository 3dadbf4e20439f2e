/*
 * Looks up FightCardActivity's pager, title and date views by id and assigns them to its fields,
 * by default searching the window's decor view. unbind nulls those fields and the target so the
 * views can be released. unbind throws if it is called a second time.
 */
package com.sollefen.ebtv.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollefen.ebtv.R;

public class FightCardActivity_ViewBinding implements Unbinder {
    private FightCardActivity target;

    @UiThread
    public FightCardActivity_ViewBinding(FightCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FightCardActivity_ViewBinding(FightCardActivity target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing from the layout or has a different view type.
        target.fightCardViewpager = Utils.findRequiredViewAsType(source, R.id.fight_card_viewpager, "field 'fightCardViewpager'", ViewPager.class);
        target.fightCardItemTitle = Utils.findRequiredViewAsType(source, R.id.fight_card_item_title, "field 'fightCardItemTitle'", TextView.class);
        target.fightCardItemDate = Utils.findRequiredViewAsType(source, R.id.fight_card_item_date, "field 'fightCardItemDate'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FightCardActivity target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.fightCardViewpager = null;
        target.fightCardItemTitle = null;
        target.fightCardItemDate = null;
    }
}
