/*
 * Renders one upcoming-event card: putData stores the event, startView fills the cover image,
 * title and formatted start time, and updateTime sets the countdown fields from a comma-separated
 * string. Tapping the cover shows a toast for coming-soon events and opens the event's detail
 * activity otherwise.
 */
package com.sollefen.ebtv.fragments;

import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.activities.KunlunDetailActivity;
import com.sollefen.ebtv.model.ChannelEventModel;
import com.sollefen.ebtv.utils.BaseFragment;
import com.sollefen.ebtv.utils.RequestClient;
import com.sollefen.ebtv.utils.Utils;

public class KunlunEventChildFragment extends BaseFragment {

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
     * Must be set through putData before the view starts; if it is still null, updateView leaves
     * the card unfilled and the cover unclickable.
     */
    private ChannelEventModel.EventsBean mModel;

    public static KunlunEventChildFragment newInstance() {

        Bundle args = new Bundle();

        KunlunEventChildFragment fragment = new KunlunEventChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void startView(View v) {

        updateView();
    }

    public void putData(ChannelEventModel.EventsBean model) {
        mModel = model;
    }

    private void updateView() {

        if (mModel != null) {

            RequestClient.loadImageWithProgress(this, mModel.getEvent_thumb(), eventItemImgCover, eventItemProgresbar);

            itemEventTitle.setText(mModel.getEvent_name());
            // start_timestamp is parsed as a long, so a non-numeric value throws
            // NumberFormatException.
            itemEventDateTime.setText(Utils.changeDateFormat(Long.valueOf(mModel.getStart_timestamp())));

            eventItemImgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Read when the cover is tapped, so the model held at that moment decides.
                    if (mModel.isIs_comingsoon()) {
                        Toast.makeText(getParentActivity(), R.string.event_upcoming, Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(KunlunDetailActivity.createIntent(mContext, "" + mModel.getEvent_id()));
                    }
                }
            });
        }
    }

    /**
     * Expects five comma-separated parts in month, day, hour, minute, second order, matching
     * txtTime; for example 0,2,5,30,10 shows 0 months, 2 days, 5 hours, 30 minutes and 10 seconds.
     * The exact string 0,0,0,0,0 hides the countdown instead, and fewer than five parts throws
     * ArrayIndexOutOfBoundsException.
     */
    public void updateTime(String time) {
        if (time.equalsIgnoreCase("0,0,0,0,0")) {
            itemEventCoutdown.setVisibility(View.GONE);
        } else {
            itemEventCoutdown.setVisibility(View.VISIBLE);
            String[] times = time.split(",");
            for (int i = 0; i < txtTime.length; i++) {
                txtTime[i].setText(times[i]);
            }
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.item_kunlun_upcoming;
    }
}
