/*
 * Supplies a ViewPager with one fight card page per list entry. instantiateItem inflates
 * item_fight_card, fills both fighters through a short-lived FightCardItemHolder, attaches the
 * page to the container, and returns the page itself as the key object. isViewFromObject matches
 * that key by identity, and destroyItem removes it. Unlike the list adapter, every page always
 * shows both images and all stats.
 */
package com.sollefen.ebtv.adapters;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.model.events.FightCardModel;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.RequestClient;

import java.util.List;

public class FightCardPagerAdapter extends PagerAdapter {

    private BaseActivity mActivity;
    /**
     * Stored as given. getCount reads its size on each call.
     */
    private List<FightCardModel> mList;


    public FightCardPagerAdapter(BaseActivity mActivity, List<FightCardModel> mList) {
        this.mActivity = mActivity;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page is inflated with attachToRoot false and then added explicitly, so it joins the
        // container exactly once.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_fight_card, container, false);
        // The holder is not kept. Once the chained setters have written the views it has no
        // further use, and the page view holds all the state.
        new FightCardItemHolder(mActivity, view)
                .setFighterLeft(mList.get(position).getFighter_left())
                .setFighterRight(mList.get(position).getFighter_right());

        container.addView(view);
        // The page view doubles as the key object that the pager hands back to destroyItem and
        // isViewFromObject.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This cast requires the root of item_fight_card to be a LinearLayout; any other root type
        // fails here with a ClassCastException.
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returned the view itself.
        return view == object;
    }

    /**
     * As an inner class it needs an adapter instance. ButterKnife fills its annotated fields from
     * the page view passed to the constructor.
     */
    public class FightCardItemHolder {

        @BindView(R.id.fight_card_item_img_fighter_left)
        ImageView fightCardItemImgFighterLeft;
        @BindView(R.id.fight_card_item_progress_left)
        ContentLoadingProgressBar fightCardItemProgressLeft;
        @BindView(R.id.fight_card_item_img_fighter_right)
        ImageView fightCardItemImgFighterRight;
        @BindView(R.id.fight_card_item_progress_right)
        ContentLoadingProgressBar fightCardItemProgressRight;
        @BindView(R.id.fight_card_item_txt_fighter_left)
        TextView fightCardItemTxtFighterLeft;
        @BindView(R.id.fight_card_item_txt_fighter_right)
        TextView fightCardItemTxtFighterRight;
        @BindView(R.id.fight_card_item_born_left)
        TextView fightCardItemBornLeft;
        @BindView(R.id.fight_card_item_born_right)
        TextView fightCardItemBornRight;
        @BindView(R.id.fight_card_item_age_left)
        TextView fightCardItemAgeLeft;
        @BindView(R.id.fight_card_item_age_right)
        TextView fightCardItemAgeRight;
        @BindView(R.id.fight_card_item_height_left)
        TextView fightCardItemHeightLeft;
        @BindView(R.id.fight_card_item_height_right)
        TextView fightCardItemHeightRight;
        @BindView(R.id.fight_card_item_weight_left)
        TextView fightCardItemWeightLeft;
        @BindView(R.id.fight_card_item_weight_right)
        TextView fightCardItemWeightRight;
        @BindView(R.id.fight_card_item_record_left)
        TextView fightCardItemRecordLeft;
        @BindView(R.id.fight_card_item_record_right)
        TextView fightCardItemRecordRight;

        /**
         * Passed in separately, this shadows the adapter's mActivity. It is used only as the
         * context for image loading.
         */
        private AppCompatActivity mActivity;

        public FightCardItemHolder(AppCompatActivity mActivity, View view) {
            this.mActivity = mActivity;
            ButterKnife.bind(this, view);
        }

        /**
         * Writes every left-side text field, turning null into an empty string, then loads the
         * image with its progress bar. It returns this so setFighterRight can be chained.
         */
        public FightCardItemHolder setFighterLeft(FightCardModel.FighterBean fighter) {
            fightCardItemTxtFighterLeft.setText(fighter.getName() != null ? fighter.getName() : "");
            fightCardItemBornLeft.setText(fighter.getBorn() != null ? fighter.getBorn() : "");
            fightCardItemAgeLeft.setText(fighter.getAge() != null ? fighter.getAge() : "");
            fightCardItemHeightLeft.setText(fighter.getHeight() != null ? fighter.getHeight() : "");
            fightCardItemWeightLeft.setText(fighter.getWeight() != null ? fighter.getWeight() : "");
            fightCardItemRecordLeft.setText(fighter.getStats() != null ? fighter.getStats() : "");
            RequestClient.loadImageWithProgress(mActivity, fighter.getThumb(), fightCardItemImgFighterLeft, fightCardItemProgressLeft);

            return this;
        }

        /**
         * Takes the same steps for the right-hand views, with no flag checks, so all stats and the
         * image are always written.
         */
        public FightCardItemHolder setFighterRight(FightCardModel.FighterBean fighter) {
            fightCardItemTxtFighterRight.setText(fighter.getName() != null ? fighter.getName() : "");
            fightCardItemBornRight.setText(fighter.getBorn() != null ? fighter.getBorn() : "");
            fightCardItemAgeRight.setText(fighter.getAge() != null ? fighter.getAge() : "");
            fightCardItemHeightRight.setText(fighter.getHeight() != null ? fighter.getHeight() : "");
            fightCardItemWeightRight.setText(fighter.getWeight() != null ? fighter.getWeight() : "");
            fightCardItemRecordRight.setText(fighter.getStats() != null ? fighter.getStats() : "");

            RequestClient.loadImageWithProgress(mActivity, fighter.getThumb(), fightCardItemImgFighterRight, fightCardItemProgressRight);

            return this;
        }
    }
}
