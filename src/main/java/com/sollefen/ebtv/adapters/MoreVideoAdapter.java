/*
 * Feeds a grid RecyclerView with videos and loads more pages as the user scrolls. Rows live in
 * rowsEntities, where a trailing null stands for the loading spinner. When the grid nears its end,
 * startLoading appends that placeholder and asks the OnLoadMoreListener for the next page.
 * isLoading then blocks further requests until setLoaded(false), and removeLoadingItem takes the
 * spinner out again. Tapping a card opens the detail screen for that video's id.
 */
package com.sollefen.ebtv.adapters;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.activities.FreeVideoDetailActivity;
import com.sollefen.ebtv.model.VideoModel;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.RequestClient;

import java.util.ArrayList;
import java.util.List;

public class MoreVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final static int VIEW_TYPE_ITEM = 0;
    public final static int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoading;
    private BaseActivity mActivity;
    /**
     * Displayed rows. A null entry marks the loading row, which removeLoadingItem removes only
     * from the end.
     */
    ArrayList<VideoModel> rowsEntities;

    public MoreVideoAdapter(BaseActivity activity) {
        mActivity = activity;
        rowsEntities = new ArrayList<>();
    }

    /**
     * Notifies just the new last index. Passing null appends the loading row.
     */
    public void addItem(VideoModel item) {
        rowsEntities.add(item);
        notifyItemInserted(rowsEntities.size() - 1);
    }

    /**
     * Example: 11 rows ending in null become 10 rows, and index 10 is notified as removed.
     */
    public void removeLoadingItem() {
        if (rowsEntities.size() > 0)
            if (rowsEntities.get(rowsEntities.size() - 1) == null) {
                rowsEntities.remove(rowsEntities.size() - 1);
                notifyItemRemoved(rowsEntities.size());
            }
    }

    public void addListItem(List<VideoModel> list) {
        for (VideoModel item : list
                ) {
            addItem(item);
        }
    }

    /**
     * Clears the rows only; the isLoading flag keeps its value.
     */
    public void clear() {
        rowsEntities.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null row maps to the spinner layout; any other row maps to a video card.
        return rowsEntities.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return rowsEntities.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {
            View mView = LayoutInflater.from(mActivity).inflate(R.layout.item_more_video, parent, false);
            return new ItemViewHolder(mView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View mView = LayoutInflater.from(mActivity).inflate(R.layout.progressbar_layout, parent, false);
            return new ProgressViewHolder(mView);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every field is set on each bind, so a recycled card shows only the row at this position.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).setImage(rowsEntities.get(position).getVideo_thumb())
                    .setTitle(rowsEntities.get(position).getVideo_name())
                    .setDate(rowsEntities.get(position).getVideo_date());
        } else {

            ProgressViewHolder pHolder = (ProgressViewHolder) holder;
            pHolder.progressBar.setVisibility(View.VISIBLE);
            pHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Fires when the total item count is at most the last visible position plus two. Example with
     * 12 items: last visible 10 gives 12 <= 12 and fires, while 9 gives 12 <= 11 and does not.
     */
    public void startLoading(GridLayoutManager mGridLayoutManager, int currentPage) {
        int totalItemCount = mGridLayoutManager.getItemCount();
        int lastVisibleItem = mGridLayoutManager.findLastVisibleItemPosition();
        if (!isLoading && totalItemCount <= (lastVisibleItem + 2)) {
            // The flag is set even with no listener. In that case no placeholder is added, and no
            // further request starts until setLoaded(false).
            isLoading = true;

            if (mOnLoadMoreListener != null) {
                addItem(null);
                // Requests page currentPage + 1 after the placeholder row is already in the list.
                mOnLoadMoreListener.onLoadMore(currentPage + 1);
            }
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

        @BindView(R.id.morevideo_item_img_cover)
        ImageView morevideoItemImgCover;
        @BindView(R.id.morevideo_item_progresbar)
        ContentLoadingProgressBar morevideoItemProgresbar;
        @BindView(R.id.freevideo_item_txt_title)
        TextView freevideoItemTxtTitle;
        @BindView(R.id.morevideo_item_txt_time)
        TextView morevideoItemTxtTime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the video at the holder's current adapter position, not the position
                    // it was bound at. A row being changed or removed has none, and the tap is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    // The row's video id is passed to the detail screen.
                    FreeVideoDetailActivity.openActivity(mActivity, rowsEntities.get(getAdapterPosition()).getVideo_id());
                }
            });
        }

        public ItemViewHolder setImage(String imgUrl) {
            // A null url clears the cover through Glide, so a recycled card does not show another
            // video's image.
            if (imgUrl != null)
                RequestClient.loadImageWithProgress(mActivity, imgUrl, morevideoItemImgCover, morevideoItemProgresbar);
            else
                Glide.with(mActivity).clear(morevideoItemImgCover);
            return this;
        }

        public ItemViewHolder setTitle(String title) {
            // A null title becomes empty text, so a recycled card does not keep the previous
            // title.
            freevideoItemTxtTitle.setText(title == null ? "" : title);
            return this;
        }

        public ItemViewHolder setDate(String date) {
            // A null date becomes empty text for the same reason.
            morevideoItemTxtTime.setText(date == null ? "" : date);
            return this;
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoaded(boolean loading) {
        // Passing false lets startLoading fire again.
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
