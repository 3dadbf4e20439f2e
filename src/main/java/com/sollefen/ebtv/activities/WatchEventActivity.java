/*
 * Shows one event received as a Parcelable in the "data" extra: its thumbnail, name, date,
 * location and description. Tapping the image opens JWPlayerActivity with the event's stream path,
 * or shows an upcoming-event toast when that path is blank. The share button sends the event's
 * live page URL as plain text to an app that can take it.
 */
package com.sollefen.ebtv.activities;

import android.content.Intent;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.model.events.EventPlayerModel;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.RequestClient;

public class WatchEventActivity extends BaseActivity {
    EventPlayerModel mModel;
    @BindView(R.id.watch_event_img)
    ImageView watchEventImg;
    @BindView(R.id.watch_event_txt_title)
    TextView watchEventTxtTitle;
    @BindView(R.id.watch_event_txt_date)
    TextView watchEventTxtDate;
    @BindView(R.id.watch_event_txt_place)
    TextView watchEventTxtPlace;
    @BindView(R.id.watch_event_txt_detail)
    TextView watchEventTxtDetail;

    public static void openActivity(AppCompatActivity activity, EventPlayerModel model) {
        Intent intent = new Intent(activity, WatchEventActivity.class);
        intent.putExtra("data", model);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_watch_event;
    }

    @Override
    protected void startView() {
        setToolbarTitle(getString(R.string.event_toolbar_title));
        // setupView reads mModel and its player and event info, so the model must be read first.
        mModel = getIntent().getParcelableExtra("data");
        setupView();
    }

    private void setupView() {
        // The thumbnail comes from the player part of the model, while all the text comes from its
        // event info.
        RequestClient.loadImage(this, mModel.getPlayer().getEvent_thumb(), watchEventImg);
        watchEventTxtTitle.setText(mModel.getEventInfo().getEvent_name());
        watchEventTxtDate.setText(mModel.getEventInfo().getDisplay_date());
        watchEventTxtPlace.setText(mModel.getEventInfo().getLocation());
        watchEventTxtDetail.setText(mModel.getEventInfo().getEvent_description());
        watchEventImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A path made only of spaces counts as blank, so the event is treated as upcoming.
                if (mModel.getPlayer().getStream_path().trim().isEmpty())
                    Toast.makeText(WatchEventActivity.this, R.string.event_upcoming, Toast.LENGTH_SHORT).show();
                else
                    JWPlayerActivity.openActivity(WatchEventActivity.this, mModel.getPlayer().getStream_path());
            }
        });
    }

    @OnClick(R.id.event_btn_share)
    public void onShareClicked(View view) {
        // Returns without sharing when no model or event info is loaded.
        if (mModel == null || mModel.getEventInfo() == null)
            return;

        Intent shareIntent = ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setText(mModel.getEventInfo().getLive_page_url())
                .getIntent();
        // Starts the share only if some app can handle it; startActivity would otherwise throw
        // ActivityNotFoundException.
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(shareIntent);
        }
    }
}
