/*
 * Feeds a RecyclerView with fight card rows, each showing a left and a right fighter, and grows
 * the list page by page. A null entry in the list stands for a loading row: getItemViewType maps
 * it to VIEW_TYPE_LOADING, onCreateViewHolder inflates the spinner layout for it, and
 * onBindViewHolder starts the spinner. As the grid scrolls, startLoading appends the null row and
 * asks OnLoadMoreListener for the next page. removeLoadingItem drops that row and clears
 * isLoading, and addListItem appends fetched entries. Two flags fixed at construction decide
 * whether each row shows fighter images and the stats block.
 */
package com.sollefen.ebtv.adapters;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.model.events.FightCardModel;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.RequestClient;

import java.util.List;

public class FightCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType chooses between these two row types: non-null entries become fighter rows
     * and null entries become the spinner row.
     */
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_LOADING = 1;

    /**
     * Serves as the context for inflating row layouts and for image loading.
     */
    private BaseActivity mActivity;
    private OnLoadMoreListener mOnLoadMoreListener;

    /**
     * Both flags are set only in the constructor. ItemViewHolder reads them on every bind to
     * toggle sections and to skip filling hidden views.
     */
    private boolean isShowStat;
    private boolean isShowImage;

    /**
     * The backing list is stored as given, so adds, removals and clear change the caller's list as
     * well.
     */
    private List<FightCardModel> rowsEntities;

    /**
     * Set once a page request starts; startLoading returns early while it is true.
     * removeLoadingItem clears it with the spinner row, once the page has arrived.
     */
    private boolean isLoading;

    public FightCardAdapter(BaseActivity mActivity, List<FightCardModel> rowsEntities, boolean isShowImage, boolean isShowStat) {
        this.mActivity = mActivity;
        this.rowsEntities = rowsEntities;
        this.isShowImage = isShowImage;
        this.isShowStat = isShowStat;
    }

    /**
     * Appends one entry and reports the insertion at its new last index. With 5 entries before the
     * call, the notified position is 5. Passing null adds a spinner row.
     */
    public void addItem(FightCardModel item) {
        rowsEntities.add(item);
        notifyItemInserted(rowsEntities.size() - 1);
    }

    /**
     * Drops the trailing spinner row only if the last entry is null; otherwise nothing changes and
     * isLoading keeps its value. After removal, the size equals the removed row's old index: 6
     * entries with a null at position 5 become 5 entries, and position 5 is reported.
     */
    public void removeLoadingItem() {
        if (rowsEntities.size() > 0 && rowsEntities.get(rowsEntities.size() - 1) == null) {
            rowsEntities.remove(rowsEntities.size() - 1);
            notifyItemRemoved(rowsEntities.size());
            isLoading = false;
        }
    }

    /**
     * Each entry goes through addItem, so each one gets its own insertion notification.
     */
    public void addListItem(List<FightCardModel> items) {
        for (FightCardModel item : items) {
            addItem(item);
        }
    }

    /**
     * Empties the list and redraws everything. isLoading is not touched here.
     */
    public void clear() {
        rowsEntities.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return rowsEntities.get(position) == null
                ? VIEW_TYPE_LOADING
                : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return rowsEntities.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any viewType other than the two constants returns null. getItemViewType yields only
        // those two.
        if (viewType == VIEW_TYPE_ITEM) {
            View mView = LayoutInflater.from(mActivity).inflate(R.layout.item_event_fight_card, parent, false);
            return new ItemViewHolder(mView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View mView = LayoutInflater.from(mActivity).inflate(R.layout.progressbar_layout, parent, false);
            return new ProgressViewHolder(mView);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatch is by holder class: anything that is not a fighter row is cast to the spinner
        // holder.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder holderItem = (ItemViewHolder) holder;
            // Section visibility is applied on every bind, and then both fighters are written. The
            // setters call methods on the fighter objects, so both fighters must be non-null.
            holderItem.updateShowView();
            holderItem.setFighterLeft(rowsEntities.get(position).getFighter_left());
            holderItem.setFighterRight(rowsEntities.get(position).getFighter_right());

        } else {
            ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
            loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Requests the next page when the last visible position falls within the final two rows and no
     * request is pending. With 20 items, a last visible position of 18 gives 20 <= 20 and loads,
     * while 17 gives 20 <= 19 and waits.
     */
    public void startLoading(GridLayoutManager mLayoutManager, int mCurrentPage) {
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        if (!isLoading) {
            if (totalItemCount <= (lastVisibleItem + 2)) {
                // The flag is set before the listener check. Without a listener, no spinner row or
                // request follows, and the flag stays true, because only removeLoadingItem clears
                // it and only when a trailing null exists.
                isLoading = true;
                if (mOnLoadMoreListener != null) {
                    // The spinner row goes in before the request, so it is already in the list
                    // when the listener fires. The listener receives the page after mCurrentPage.
                    addItem(null);
                    mOnLoadMoreListener.onLoadMore(mCurrentPage + 1);
                }
            }
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The screen that fetches pages implements this. In startLoading, nextPage is always
     * mCurrentPage + 1.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int nextPage);
    }

    /**
     * Holds the spinner row inflated from progressbar_layout.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Fight Card Item View Holder
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.fight_card_image)
        LinearLayout fightCardImage;
        @BindView(R.id.fight_card_stat)
        LinearLayout fightCardStat;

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
         * ButterKnife.bind fills the annotated fields through
         * FightCardAdapter$ItemViewHolder_ViewBinding. Every view must therefore exist in
         * item_event_fight_card before the setters run.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        /**
         * Shows or removes the image and stats sections as whole blocks. GONE also gives up their
         * layout space.
         */
        private void updateShowView() {
            if (isShowImage) {
                fightCardImage.setVisibility(View.VISIBLE);
            } else {
                fightCardImage.setVisibility(View.GONE);
            }

            if (isShowStat) {
                fightCardStat.setVisibility(View.VISIBLE);
            } else {
                fightCardStat.setVisibility(View.GONE);
            }
        }

        /**
         * Writes the left fighter. The name is always written; stats and image are written only
         * when their sections are shown. Each null text field becomes an empty string. The method
         * returns this so calls can be chained.
         */
        public ItemViewHolder setFighterLeft(FightCardModel.FighterBean fighter) {
            fightCardItemTxtFighterLeft.setText(fighter.getName() != null ? fighter.getName() : "");
            if (isShowStat) {
                fightCardItemBornLeft.setText(fighter.getBorn() != null ? fighter.getBorn() : "");
                fightCardItemAgeLeft.setText(fighter.getAge() != null ? fighter.getAge() : "");
                fightCardItemHeightLeft.setText(fighter.getHeight() != null ? fighter.getHeight() : "");
                fightCardItemWeightLeft.setText(fighter.getWeight() != null ? fighter.getWeight() : "");
                fightCardItemRecordLeft.setText(fighter.getStats() != null ? fighter.getStats() : "");
            }
            if (isShowImage) {
                // The image view and the progress bar for its side are passed to RequestClient
                // together.
                RequestClient.loadImageWithProgress(mActivity, fighter.getThumb(), fightCardItemImgFighterLeft, fightCardItemProgressLeft);
            }
            return this;
        }

        /**
         * Mirrors setFighterLeft for the right-hand views, with the same flag checks and null
         * handling.
         */
        public ItemViewHolder setFighterRight(FightCardModel.FighterBean fighter) {
            fightCardItemTxtFighterRight.setText(fighter.getName() != null ? fighter.getName() : "");
            if (isShowStat) {
                fightCardItemBornRight.setText(fighter.getBorn() != null ? fighter.getBorn() : "");
                fightCardItemAgeRight.setText(fighter.getAge() != null ? fighter.getAge() : "");
                fightCardItemHeightRight.setText(fighter.getHeight() != null ? fighter.getHeight() : "");
                fightCardItemWeightRight.setText(fighter.getWeight() != null ? fighter.getWeight() : "");
                fightCardItemRecordRight.setText(fighter.getStats() != null ? fighter.getStats() : "");
            }

            if (isShowImage) {
                RequestClient.loadImageWithProgress(mActivity, fighter.getThumb(), fightCardItemImgFighterRight, fightCardItemProgressRight);
            }
            return this;
        }
    }
}
