/*
 * Shows one channel event passed in as a Parcelable extra and lets the user share its live page
 * URL. openActivity packs the event under the "data" key. startView reads it back, sets the
 * toolbar title and fills the image, title, date and description views. share sends the event's
 * live page URL as plain text.
 */
package com.sollefen.ebtv.activities;

import android.content.Intent;
import android.support.v4.app.ShareCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.model.ChannelEventModel;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.RequestClient;

public class EventInfoActivity extends BaseActivity
{
    @BindView(R.id.event_info_img)
    ImageView eventInfoImg;

    @BindView(R.id.event_info_progress)
    ContentLoadingProgressBar eventInfoProgress;

    @BindView(R.id.event_info_txt_title)
    TextView eventInfoTxtTitle;

    @BindView(R.id.event_info_txt_date)
    TextView eventInfoTxtDate;

    @BindView(R.id.event_info_txt_detail)
    TextView eventInfoTxtDetail;

    private ChannelEventModel.EventsBean data;

    /**
     * The key "data" must match the one read in startView.
     */
    public static void openActivity(AppCompatActivity mActivity, ChannelEventModel.EventsBean data)
    {
        Intent i = new Intent(mActivity, EventInfoActivity.class);
        i.putExtra("data", data);

        mActivity.startActivity(i);
    }

    @Override
    protected int setContentView()
    {
        return R.layout.activity_event_info;
    }

    @Override
    protected void startView()
    {
        // setupView reads from data directly, so this screen relies on being started through
        // openActivity with a non-null event.
        data = getIntent().getParcelableExtra("data");

        setToolbarTitle(getString(R.string.event_toolbar_title));

        setupView();
    }

    private void setupView()
    {
        RequestClient.loadImageWithProgress(this, data.getEvent_thumb_big(), eventInfoImg, eventInfoProgress);

        eventInfoTxtTitle.setText(data.getEvent_name());
        eventInfoTxtDate.setText(data.getDisplay_date());
        eventInfoTxtDetail.setText(data.getEvent_description());
    }

    @OnClick(R.id.menu_share)
    void share()
    {
        if (data != null)
        {
            Intent shareIntent = ShareCompat.IntentBuilder.from(this)
                    .setType("text/plain")
                    .setText(data.getLive_page_url())
                    .getIntent();

            // Sharing is skipped when no installed app accepts plain text, which avoids an
            // ActivityNotFoundException from startActivity.
            if (shareIntent.resolveActivity(getPackageManager()) != null)
            {
                startActivity(shareIntent);
            }
        }
    }
}
