/*
 * Feeds a RecyclerView with a growing list of past events, each shown as an image, title and date
 * row, plus a spinner row while the next page loads. Pages arrive through addListItem, and a null
 * entry in the list stands for the spinner, which getItemViewType maps to the loading view type.
 * startLoading appends that null and asks the listener for the next page once the user nears the
 * end. The isLoading flag then blocks further requests until the caller resets it with
 * setLoaded(false). Tapping a row opens the detail screen for that row's event.
 */
package com.sollefen.ebtv.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.activities.KunlunDetailActivity;
import com.sollefen.ebtv.model.ChannelEventModel;
import com.sollefen.ebtv.model.member.MemberInfoModel;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.RequestClient;
import com.sollefen.ebtv.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PastEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_LOADING = 1;

    /**
     * Event rows in display order; a null element is the loading placeholder, kept as the last
     * element while a page is requested.
     */
    private ArrayList<ChannelEventModel.EventsBean> mDataList;
    private BaseActivity mActivity;
    private MemberInfoModel mMemberInfo;
    /**
     * Raised by startLoading and changed only through setLoaded.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;

    public PastEventAdapter(BaseActivity mActivity) {
        this.mActivity = mActivity;
        mDataList = new ArrayList<>();
        mMemberInfo = mActivity.getMemberLogin();
    }


    public void addItem(ChannelEventModel.EventsBean eventsBean) {
        mDataList.add(eventsBean);
        notifyItemInserted(mDataList.size() - 1);
    }

    public void removeLoadingItem() {
        // Only a trailing null is removed, so calling this when no page is pending leaves real
        // rows alone.
        if (mDataList.size() > 0 && mDataList.get(mDataList.size() - 1) == null) {
            // After removal the size equals the removed index: with 11 rows and the spinner at 10,
            // the size drops to 10 and position 10 is reported.
            mDataList.remove(mDataList.size() - 1);

            notifyItemRemoved(mDataList.size());//Let the adapter know that an item is removed
        }
    }

    public void addListItem(List<ChannelEventModel.EventsBean> dataList) {
        // Each element goes through addItem, so the RecyclerView receives one insert notice per
        // event.
        for (ChannelEventModel.EventsBean eventsBean : dataList) {
            addItem(eventsBean);
        }
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType yields only these two values, so one of the branches always runs.
        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_kulun_video, parent, false);
            viewHolder = new ItemHolder(itemView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View itemView = LayoutInflater.from(mActivity).inflate(R.layout.progressbar_layout, parent, false);
            viewHolder = new ProgressViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder type follows getItemViewType, so any non-item holder here is the spinner row
        // for a null entry.
        if (holder instanceof ItemHolder)
            ((ItemHolder) holder)
                    .setTitle(mDataList.get(position).getEvent_name())
                    .setDate(Utils.changeDateOnlyFormat(mDataList.get(position).getStart_datetime(), mDataList.get(position).getTimezone()))
                    .setImage(mDataList.get(position).getEvent_poster());

        else {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            progressViewHolder.progressBar.setVisibility(View.VISIBLE);
            progressViewHolder.progressBar.setIndeterminate(true);
        }
    }

    public void startLoading(LinearLayoutManager linearLayoutManager, final int currentPage) {
        int totalItemCount = linearLayoutManager.getItemCount();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        // Fires when the last visible row is within two of the end: with 20 rows, position 18
        // gives 20 <= 20 and loads, while position 17 gives 20 <= 19 and does not.
        if (!isLoading() && totalItemCount <= (lastVisibleItem + 2)) {
            setLoaded(true);

            if (mOnLoadMoreListener != null) {
                // The null placeholder is added before the request, so the spinner shows while the
                // listener fetches page currentPage + 1.
                addItem(null);
                mOnLoadMoreListener.onLoadMore(currentPage + 1);
            }
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoaded(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);

        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_kunlun_video_image)
        ImageView itemKunlunVideoImage;
        @BindView(R.id.item_kunlun_video_title)
        TextView itemKunlunVideoTitle;
        @BindView(R.id.item_kunlun_video_date)
        TextView itemKunlunVideoDate;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the event matches the row the holder
                    // currently shows. A row being changed or removed has none, and the tap is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    // The event id is turned into a string by concatenation before it goes into
                    // the detail intent.
                    mActivity.startActivity(KunlunDetailActivity.createIntent(mActivity, mDataList.get(getAdapterPosition()).getEvent_id() + ""));
                }
            });
        }

        public ItemHolder setDate(String date) {
            itemKunlunVideoDate.setText(date);
            return this;
        }

        public ItemHolder setTitle(String title) {
            itemKunlunVideoTitle.setText(title);
            return this;
        }

        public ItemHolder setImage(String imageUrl) {
            // The image is fetched through RequestClient, with R.drawable.preload_square passed
            // alongside the target view.
            RequestClient.loadImage(mActivity, imageUrl, itemKunlunVideoImage, R.drawable.preload_square);
            return this;
        }

    }

    /**
     * Called from startLoading with one more than the page number the caller passed in.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int currentPage);
    }
}
