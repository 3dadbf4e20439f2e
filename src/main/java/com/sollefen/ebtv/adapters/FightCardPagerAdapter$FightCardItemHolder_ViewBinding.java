/*
 * Wires the pager page holder to its layout. The constructor looks up sixteen views by id inside
 * the page and stores each one in the matching holder field, and unbind sets the same sixteen
 * fields to null. The image and stats section containers are not bound here, because this holder
 * declares no fields for them. Every lookup is required, so the page layout must contain each id
 * with the expected view type.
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

/**
 * ButterKnife.bind creates this object when a FightCardItemHolder is constructed and returns it as
 * an Unbinder handle.
 */
public class FightCardPagerAdapter$FightCardItemHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. It becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  private FightCardPagerAdapter.FightCardItemHolder target;

  /**
   * Each lookup throws if the id is absent from source or the view is not of the requested type,
   * and the quoted field name appears in that error.
   */
  @UiThread
  public FightCardPagerAdapter$FightCardItemHolder_ViewBinding(
      FightCardPagerAdapter.FightCardItemHolder target, View source) {
    this.target = target;

    target.fightCardItemImgFighterLeft = Utils.findRequiredViewAsType(source, R.id.fight_card_item_img_fighter_left, "field 'fightCardItemImgFighterLeft'", ImageView.class);
    target.fightCardItemProgressLeft = Utils.findRequiredViewAsType(source, R.id.fight_card_item_progress_left, "field 'fightCardItemProgressLeft'", ContentLoadingProgressBar.class);
    target.fightCardItemImgFighterRight = Utils.findRequiredViewAsType(source, R.id.fight_card_item_img_fighter_right, "field 'fightCardItemImgFighterRight'", ImageView.class);
    target.fightCardItemProgressRight = Utils.findRequiredViewAsType(source, R.id.fight_card_item_progress_right, "field 'fightCardItemProgressRight'", ContentLoadingProgressBar.class);
    target.fightCardItemTxtFighterLeft = Utils.findRequiredViewAsType(source, R.id.fight_card_item_txt_fighter_left, "field 'fightCardItemTxtFighterLeft'", TextView.class);
    target.fightCardItemTxtFighterRight = Utils.findRequiredViewAsType(source, R.id.fight_card_item_txt_fighter_right, "field 'fightCardItemTxtFighterRight'", TextView.class);
    target.fightCardItemBornLeft = Utils.findRequiredViewAsType(source, R.id.fight_card_item_born_left, "field 'fightCardItemBornLeft'", TextView.class);
    target.fightCardItemBornRight = Utils.findRequiredViewAsType(source, R.id.fight_card_item_born_right, "field 'fightCardItemBornRight'", TextView.class);
    target.fightCardItemAgeLeft = Utils.findRequiredViewAsType(source, R.id.fight_card_item_age_left, "field 'fightCardItemAgeLeft'", TextView.class);
    target.fightCardItemAgeRight = Utils.findRequiredViewAsType(source, R.id.fight_card_item_age_right, "field 'fightCardItemAgeRight'", TextView.class);
    target.fightCardItemHeightLeft = Utils.findRequiredViewAsType(source, R.id.fight_card_item_height_left, "field 'fightCardItemHeightLeft'", TextView.class);
    target.fightCardItemHeightRight = Utils.findRequiredViewAsType(source, R.id.fight_card_item_height_right, "field 'fightCardItemHeightRight'", TextView.class);
    target.fightCardItemWeightLeft = Utils.findRequiredViewAsType(source, R.id.fight_card_item_weight_left, "field 'fightCardItemWeightLeft'", TextView.class);
    target.fightCardItemWeightRight = Utils.findRequiredViewAsType(source, R.id.fight_card_item_weight_right, "field 'fightCardItemWeightRight'", TextView.class);
    target.fightCardItemRecordLeft = Utils.findRequiredViewAsType(source, R.id.fight_card_item_record_left, "field 'fightCardItemRecordLeft'", TextView.class);
    target.fightCardItemRecordRight = Utils.findRequiredViewAsType(source, R.id.fight_card_item_record_right, "field 'fightCardItemRecordRight'", TextView.class);
  }

  /**
   * Releases the holder's references to the page views. It is allowed only once per binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    FightCardPagerAdapter.FightCardItemHolder target = this.target;
    // Throws on a second call instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, with the local copy used below, so the binding already counts as released
    // while the fields are nulled.
    this.target = null;

    target.fightCardItemImgFighterLeft = null;
    target.fightCardItemProgressLeft = null;
    target.fightCardItemImgFighterRight = null;
    target.fightCardItemProgressRight = null;
    target.fightCardItemTxtFighterLeft = null;
    target.fightCardItemTxtFighterRight = null;
    target.fightCardItemBornLeft = null;
    target.fightCardItemBornRight = null;
    target.fightCardItemAgeLeft = null;
    target.fightCardItemAgeRight = null;
    target.fightCardItemHeightLeft = null;
    target.fightCardItemHeightRight = null;
    target.fightCardItemWeightLeft = null;
    target.fightCardItemWeightRight = null;
    target.fightCardItemRecordLeft = null;
    target.fightCardItemRecordRight = null;
  }
}
