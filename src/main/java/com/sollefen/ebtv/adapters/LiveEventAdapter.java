/*
 * Feeds a grid RecyclerView with live events, plus an optional trailing loading row, and drives a
 * countdown on each event card. Rows are kept in rowsEntities, where a null entry stands for the
 * spinner. When the grid nears its end, startLoading appends that entry and asks the
 * OnLoadMoreListener for the next page. isLoading blocks further requests until setLoaded(false),
 * and the spinner stays until removeLoadingItem. Each bound item holder registers its OnTimeUpdate
 * in onTimeUpdateList. updateTime() walks that list, so each holder that has an adapter position
 * redraws its countdown from the row at that position.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.activities.KunlunDetailActivity;
import com.sollefen.ebtv.model.ChannelEventModel;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.RequestClient;
import com.sollefen.ebtv.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class LiveEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final static int VIEW_TYPE_ITEM = 0;
    public final static int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * True from the moment startLoading fires until setLoaded(false). While it is true,
     * startLoading does nothing.
     */
    private boolean isLoading;
    private BaseActivity mActivity;
    /**
     * Displayed rows in order. A null entry is the loading row, and removeLoadingItem looks for it
     * only at the end.
     */
    private List<ChannelEventModel.EventsBean> rowsEntities;
    /**
     * Callbacks of the item holders bound so far, one per holder. Once added, a holder stays
     * listed, and it skips its update while it has no adapter position.
     */
    List<OnTimeUpdate> onTimeUpdateList;

    public LiveEventAdapter(BaseActivity activity) {
        mActivity = activity;
        rowsEntities = new ArrayList<>();
        onTimeUpdateList = new ArrayList<>();
    }

    /**
     * Notifies only the new last index. Passing null appends the loading row.
     */
    public void addItem(ChannelEventModel.EventsBean item) {
        rowsEntities.add(item);
        notifyItemInserted(rowsEntities.size() - 1);
    }

    /**
     * Removes the last row only if it is the loading placeholder, so an empty list or a real last
     * row is left alone. Example: 21 rows with null at index 20 become 20 rows, and index 20, the
     * old placeholder slot, is notified as removed.
     */
    public void removeLoadingItem() {
        if (rowsEntities.size() > 0)
            if (rowsEntities.get(rowsEntities.size() - 1) == null) {
                rowsEntities.remove(rowsEntities.size() - 1);
                notifyItemRemoved(rowsEntities.size());
            }
    }

    /**
     * Each item goes through addItem, so each insertion is notified on its own. An empty list
     * changes nothing.
     */
    public void addListItem(List<ChannelEventModel.EventsBean> list) {
        for (ChannelEventModel.EventsBean item : list
                ) {
            addItem(item);
        }
    }

    /**
     * Drops every row and redraws the whole list. isLoading and onTimeUpdateList keep their
     * current contents.
     */
    public void clear() {
        rowsEntities.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null row maps to the spinner layout; any other row maps to an event card.
        return rowsEntities.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return rowsEntities.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {
            View mView = LayoutInflater.from(mActivity).inflate(R.layout.item_kunlun_upcoming, parent, false);
            return new ItemViewHolder(mView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View mView = LayoutInflater.from(mActivity).inflate(R.layout.progressbar_layout, parent, false);
            return new ProgressViewHolder(mView);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder iHolder = (ItemViewHolder) holder;
            iHolder.setImageCover(rowsEntities.get(position).getEvent_thumb())
                    .setTitle(rowsEntities.get(position).getEvent_name())
                    .setDateTime(rowsEntities.get(position).getStart_timestamp());
            // Each holder's callback is listed once, however often it is bound. The callback reads
            // the holder's current position when it fires, not this one.
            if (!onTimeUpdateList.contains(iHolder.createTimeUpdate()))
                onTimeUpdateList.add(iHolder.createTimeUpdate());
        } else {

            ProgressViewHolder pHolder = (ProgressViewHolder) holder;
            // Spinner holders may be recycled, so each bind makes the bar visible and
            // indeterminate again.
            pHolder.progressBar.setVisibility(View.VISIBLE);
            pHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Fires when the total item count is at most the last visible position plus two. Example with
     * 20 items: last visible 18 gives 20 <= 20 and fires, while 17 gives 20 <= 19 and does not. An
     * empty grid reports -1, which gives 0 <= 1 and fires.
     */
    public void startLoading(GridLayoutManager mGridLayoutManager, int currentPage) {
        int totalItemCount = mGridLayoutManager.getItemCount();
        int lastVisibleItem = mGridLayoutManager.findLastVisibleItemPosition();
        if (!isLoading && totalItemCount <= (lastVisibleItem + 2)) {
            // The flag is set before the listener check. With no listener, no placeholder is
            // added, and later calls stay blocked until setLoaded(false).
            isLoading = true;

            if (mOnLoadMoreListener != null) {
                addItem(null);
                // The placeholder is appended first, so the spinner is already in the list when
                // the listener asks for page currentPage + 1. For example, currentPage 1 requests
                // page 2.
                mOnLoadMoreListener.onLoadMore(currentPage + 1);
            }
        }
    }

    /**
     * Asks every registered holder to recompute its countdown. Holders that have position -1
     * return without drawing.
     */
    public void updateTime() {
        for (OnTimeUpdate onTimeUpdate :
                onTimeUpdateList) {
            onTimeUpdate.onTimeUpdate();
        }
    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.event_item_img_cover)
        ImageView eventItemImgCover;
        @BindView(R.id.event_item_progresbar)
        ContentLoadingProgressBar eventItemProgresbar;
        @BindView(R.id.item_event_title)
        TextView itemEventTitle;
        @BindView(R.id.item_event_date_time)
        TextView itemEventDateTime;
        @BindView(R.id.item_event_coutdown)
        LinearLayout itemEventCoutdown;
        @BindViews({R.id.item_event_time_month, R.id.item_event_time_day, R.id.item_event_time_hour, R.id.item_event_time_minute, R.id.item_event_time_second})
        TextView[] txtTime;

        /**
         * There is one instance per holder. The contains check in onBindViewHolder therefore
         * compares by identity, and each holder is listed only once.
         */
        private OnTimeUpdate onTimeUpdate = new OnTimeUpdate() {
            @Override
            public void onTimeUpdate() {
                // -1 means the holder is not tied to a row at the moment, so nothing is drawn.
                if (getAdapterPosition() >= 0)
                    updateTime(getAdapterPosition());
            }
        };

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the row at the holder's current position; a row being changed or removed
                    // has none, and the tap is dropped. Coming-soon events show a toast instead of
                    // opening the detail screen.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    if (rowsEntities.get(getAdapterPosition()).isIs_comingsoon()) {
                        Toast.makeText(mActivity, R.string.event_upcoming, Toast.LENGTH_SHORT).show();
                    } else
                        mActivity.startActivity(KunlunDetailActivity
                                .createIntent(mActivity, rowsEntities.get(getAdapterPosition())
                                        .getEvent_id() + ""));
                }
            });
        }

        public OnTimeUpdate createTimeUpdate() {
            return onTimeUpdate;
        }

        /**
         * A null url clears the Glide image, so a recycled card does not keep another event's
         * cover.
         */
        public ItemViewHolder setImageCover(String url) {
            if (url != null)
                RequestClient.loadImageWithProgress(mActivity, url, eventItemImgCover, eventItemProgresbar);
            else
                Glide.with(mActivity).clear(eventItemImgCover);
            return this;
        }

        public ItemViewHolder setTitle(String title) {
            itemEventTitle.setText(title);
            return this;
        }

        public ItemViewHolder setDateTime(Long dateTime) {
            itemEventDateTime.setText(Utils.changeDateFormat(dateTime));
            return this;
        }

        /**
         * Gets a comma-separated countdown from Utils.compareCalendar, using the row's start
         * datetime and timezone. The countdown is hidden when the string is "0,0,0,0,0". Otherwise
         * part i goes into txtTime[i]. For example, "0,2,5,30,9" puts 0 in the first view and 9 in
         * the last. The string needs at least five parts.
         */
        public void updateTime(int position) {
            try {
                String countdown = Utils.compareCalendar(rowsEntities.get(position).getStart_datetime(), rowsEntities.get(position).getTimezone());
                if (countdown.equalsIgnoreCase("0,0,0,0,0")) {
                    itemEventCoutdown.setVisibility(View.GONE);
                } else {
                    itemEventCoutdown.setVisibility(View.VISIBLE);

                    String[] times = countdown.split(",");
                    for (int i = 0; i < txtTime.length; i++) {
                        txtTime[i].setText(times[i]);
                    }
                }
            } catch (ParseException e) {
                // No countdown is shown for a start that cannot be read, not another row's.
                itemEventCoutdown.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }

    }

    public interface OnTimeUpdate {
        void onTimeUpdate();
    }


    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Passing false lets startLoading fire again. clear() leaves this flag as it was.
     */
    public void setLoaded(boolean loading) {
        isLoading = loading;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        /**
         * Receives the number of the page to fetch next.
         */
        void onLoadMore(int currentPage);
    }
}
