/*
 * Shows a list of channels that only grows, in a RecyclerView. addListItem appends and announces
 * just the new positions. onCreateViewHolder inflates item_channel, and the holder's constructor
 * attaches one click listener per row view. onBindViewHolder loads the thumbnail with the
 * img_default fallback, sets the name and stores the ChannelModel as the row's tag. The listener
 * later reads that tag to start KunlunActivity. The code here has no way to remove or clear items.
 */
package com.sollefen.ebtv.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.activities.KunlunActivity;
import com.sollefen.ebtv.model.ChannelModel;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.RequestClient;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per channel with its image and name. A tap opens the channel's KunlunActivity.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ItemHolder> {

    /**
     * The adapter owns this list; addAll copies the caller's elements into it, so later changes to
     * the caller's list do not show up here.
     */
    private ArrayList<ChannelModel> mDataList;
    /**
     * Inflates rows, loads images and starts KunlunActivity.
     */
    private BaseActivity mContext;

    public ChannelAdapter(BaseActivity mContext) {
        this.mContext = mContext;
        mDataList = new ArrayList<>();
    }

    /**
     * Appends the channels and announces only the new positions. A null list changes nothing.
     */
    public void addListItem(List<ChannelModel> dataList) {
        // An empty list also returns early, so no zero-length insert is announced.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // The old size is the first new position, e.g. 10 items plus 5 new announces positions 10
        // to 14.
        int start = mDataList.size();
        mDataList.addAll(dataList);
        notifyItemRangeInserted(start, dataList.size());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row's layout params, and leaves
        // attaching to the RecyclerView.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_channel, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        ChannelModel channel = mDataList.get(position);
        RequestClient.loadImage(mContext, channel.getChannel_thumb(), holder.channelImg, R.drawable.img_default);
        holder.channelName.setText(channel.getChannel_name() != null ? channel.getChannel_name() : "");
        // The tag must be set on every bind, because the click listener is created once per holder
        // and reads only this tag.
        holder.itemView.setTag(channel);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        ImageView channelImg;
        TextView channelName;

        /**
         * Runs once per created view, not once per bind.
         */
        ItemHolder(View itemView) {
            super(itemView);
            channelImg = itemView.findViewById(R.id.channel_img);
            channelName = itemView.findViewById(R.id.channel_name);
            // The channel is read from the tag at click time, so a recycled row opens the channel
            // it shows now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelModel channel = (ChannelModel) v.getTag();
                    if (channel != null) {
                        mContext.startActivity(KunlunActivity.createIntent(mContext, channel));
                    }
                }
            });
        }
    }
}
