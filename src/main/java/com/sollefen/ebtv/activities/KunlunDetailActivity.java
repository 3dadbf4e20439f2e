/*
 * Shows the detail screen for one event and, when access allows, plays its stream. startView
 * resolves the event id and calls requestService, which builds a fresh Retrofit call and handler;
 * a successful response reaches updateView, which fills the detail text, buy button, geo-block
 * message, fight card and player in that order. mChannelEventModel holds the loaded event and is
 * read later by click listeners, isUpcoming and the countdown timer. For live events that haven't
 * started, a Timer ticks each second and posts to the main-thread handler; when the countdown
 * reaches zero, or a purchase or sign-in returns OK, the detail is fetched again and the screen is
 * redrawn.
 */
package com.sollefen.ebtv.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.sollefen.ebtv.R;
import com.sollefen.ebtv.adapters.FightCardAdapter;
import com.sollefen.ebtv.model.ChannelEventModel;
import com.sollefen.ebtv.model.EventDetailModel;
import com.sollefen.ebtv.model.GeoModel;
import com.sollefen.ebtv.model.events.FightCardModel;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.ImageUtils;
import com.sollefen.ebtv.utils.KeepScreenOnHandler;
import com.sollefen.ebtv.utils.PreferenceHelper;
import com.sollefen.ebtv.utils.ProgressUtils;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;
import com.sollefen.ebtv.utils.TextClickableSpan;
import com.sollefen.ebtv.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Supplies the layout id through setContentView and does its startup in startView, both overrides
 * of BaseActivity.
 */
public class KunlunDetailActivity extends BaseActivity {
    @BindView(R.id.event_detail_poster_img)
    ImageView eventDetailPosterImg;
    @BindView(R.id.event_detail_thumb_img)
    ImageView eventDetailThumbImg;
    @BindView(R.id.event_detail_name_txt)
    TextView eventDetailNameTxt;
    @BindView(R.id.event_detail_description_txt)
    TextView eventDetailDescriptionTxt;
    @BindView(R.id.event_detail_date_txt)
    TextView eventDetailDateTxt;
    @BindView(R.id.event_detail_location_txt)
    TextView eventDetailLocationTxt;
    @BindView(R.id.fight_card_recyclerview)
    RecyclerView fightCardRecyclerView;
    @BindView(R.id.fight_card_img)
    ImageView fightCardImg;
    @BindView(R.id.jwplayer)
    JWPlayerView mPlayerView;
    @BindView(R.id.buy_btn)
    TextView buyBtn;
    @BindView(R.id.access_message)
    TextView accessMessage;
    @BindView(R.id.watch_trailer_btn)
    TextView watchTrailerBtn;
    @BindView(R.id.item_event_coutdown)
    LinearLayout itemEventCoutdown;

    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.fight_card_content)
    FrameLayout fightCardContent;

    /**
     * At most one detail request is kept; initRequestService cancels the previous call before
     * replacing it, and onDestroy cancels the current one.
     */
    private Call<EventDetailModel> mCall;
    private String eventId;
    private RequestClient.OnRequestHandler<EventDetailModel> onRequestHandler;
    /**
     * Stays null until the first successful response, so isUpcoming and the timer tick check for
     * null before reading it.
     */
    private ChannelEventModel.EventsBean mChannelEventModel = null;
    /**
     * Read once in startView; when it is null, geo-blocking is never applied.
     */
    private GeoModel mGeoModel = null;
    @BindView(R.id.share_btn)
    ImageView shareBtn;
    /**
     * The order month, day, hour, minute, second matches the five comma-separated fields that
     * updateTime writes by index.
     */
    @BindViews({R.id.item_event_time_month, R.id.item_event_time_day, R.id.item_event_time_hour, R.id.item_event_time_minute, R.id.item_event_time_second})
    TextView[] txtTime;

    /**
     * isStart is true while a Timer started by startTimer is running and is cleared by
     * stopTimerTask; handler is created with the activity, so runnables posted to it run on the
     * main thread.
     */
    TimerTask timerTask;
    Timer timer = null;
    final Handler handler = new Handler();
    boolean isStart = false;

    /**
     * The "event_id" extra is what startView reads when the intent carries no data URI.
     */
    public static Intent createIntent(Context context, String eventId) {
        Intent intent = new Intent(context, KunlunDetailActivity.class);
        intent.putExtra("event_id", eventId);
        return intent;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_kunlun_detail;
    }

    @Override
    protected void startView() {
        setTransparentToolbar();
        setToolbarTitle("");
        // An app-link URI takes precedence over the extra, e.g. a link ending in ?id=42 gives
        // eventId "42"; a link without an id parameter leaves eventId null.
        Uri appLinkData = getIntent().getData();
        if (appLinkData != null) {
            eventId = appLinkData.getQueryParameter("id");
        } else {
            eventId = getIntent().getStringExtra("event_id");
        }

        mPlayerView.setFullscreen(false, false);
        // The geo data is loaded before the request so that updateView can compare the country
        // code against the event's blocking list.
        mGeoModel = PreferenceHelper.getGeo(mContext);
        requestService();
    }

    private void updateView(EventDetailModel response) {
        // A null response shows a toast and closes the screen instead of leaving it half filled.
        if (response != null) {
            mChannelEventModel = response.getDetail();
            updateDetailContent();
            boolean isGeoBlocking = false;
            // The country code is upper-cased before the check, so a stored code "th" matches an
            // entry "TH" in the blocking value.
            if (mGeoModel != null && mChannelEventModel.getGeo_blocking() != null) {
                isGeoBlocking = mChannelEventModel.getGeo_blocking().contains(mGeoModel.getCountryCode().toUpperCase());
            }
            // The same geo flag drives the buy button, the access message and whether the player
            // is loaded, so a blocked viewer sees no buy option and no stream.
            updateBuyButton(response.getAccess().isStatusX(), response.getAccess().isLogged_in(), response.getAccess().getBuy_url(), isGeoBlocking);
            updateGeoBlocking(isGeoBlocking);
            updateFightCardContent(response.getFightcard());
            if (!isGeoBlocking) updateVideoAccess(response.getAccess());

            // Refetches redraw this screen in place, so it is scrolled back to the top to show the
            // refreshed header.
            if (mScrollView.getScrollY() > 0)
                mScrollView.scrollTo(0, 0);
        } else {
            Toast.makeText(mContext, "Load data fail.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void updateGeoBlocking(boolean isGeoBlocking) {
        if (!isGeoBlocking) {
            accessMessage.setVisibility(View.GONE);
            // The trailer button needs both a URL and a non-empty type; the type picks the player
            // on click ("hls", "vimeo" or "youtube", case-insensitive), and any other type does
            // nothing when tapped.
            if (mChannelEventModel.getTrailers_video() != null && !mChannelEventModel.getTrailers_video_type().isEmpty()) {
                watchTrailerBtn.setVisibility(View.VISIBLE);
                watchTrailerBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String trailerUrl = mChannelEventModel.getTrailers_video();
                        if (mChannelEventModel.getTrailers_video_type().equalsIgnoreCase("hls")) {
                            JWPlayerActivity.openActivity(mContext, mChannelEventModel.getTrailers_video());
                        } else if (mChannelEventModel.getTrailers_video_type().equalsIgnoreCase("vimeo")) {
                            VideoWebViewActivity.openActivity(mContext, trailerUrl);
                        } else if (mChannelEventModel.getTrailers_video_type().equalsIgnoreCase("youtube")) {
                            VideoYoutubeActivity.openActivity(mContext, trailerUrl);
                        }
                    }
                });
            } else {
                watchTrailerBtn.setVisibility(View.GONE);
            }

        } else {
            // updateVideoAccess is skipped when blocked, so this message isn't overwritten by the
            // ended-event text.
            accessMessage.setText(R.string.geo_blocking_message);
            accessMessage.setVisibility(View.VISIBLE);
        }
    }

    private void updateVideoAccess(EventDetailModel.AccessBean access) {
        // Three cases: an upcoming event shows the countdown, an ended live event shows a message,
        // and anything else loads the player when access is granted; without access nothing is
        // shown here and the buy button covers that case.
        if (mChannelEventModel.getEvent_status().equalsIgnoreCase("event_upcoming")) {
            itemEventCoutdown.setVisibility(View.VISIBLE);
            // isStart keeps a refetch from starting a second Timer; an upcoming event whose mode
            // isn't live shows the countdown row but no timer fills it.
            if (isUpcoming() && !isStart) {
                startTimer();
            }
        } else {
            itemEventCoutdown.setVisibility(View.GONE);
            if (mChannelEventModel.getEvent_status().equalsIgnoreCase("event_ended") && mChannelEventModel.getEvent_mode().equalsIgnoreCase("live")) {
                accessMessage.setText(R.string.event_ended_message);
                accessMessage.setVisibility(View.VISIBLE);
            } else {
                if (access.isStatusX()) {
                    mPlayerView.setVisibility(View.VISIBLE);
                    String streamPath;
                    // The secure token type chooses how the stream path is signed: "kunlun_fight"
                    // uses getSignUrl and "wowza" uses getSignWowzaUrl, while other types, or no
                    // secure token, use the raw path.
                    if (access.getPlayer().isSecure_token() && access.getPlayer().getSecure_token_type().equalsIgnoreCase("kunlun_fight")) {
                        streamPath = Utils.getSignUrl(access.getPlayer().getStream_path());
                    } else if (access.getPlayer().isSecure_token() && access.getPlayer().getSecure_token_type().equalsIgnoreCase("wowza")) {
                        streamPath = Utils.getSignWowzaUrl(access.getPlayer().getStream_path());
                    } else {
                        streamPath = access.getPlayer().getStream_path();
                    }

                    new KeepScreenOnHandler(mPlayerView, getWindow());
                    // The playlist item has an empty title, the possibly signed stream as its file
                    // and the event thumbnail as its preview image.
                    PlaylistItem playlistItem = new PlaylistItem.Builder().title("")
                            .file(streamPath).image(mChannelEventModel.getEvent_thumb()).build();
                    mPlayerView.load(playlistItem);
                }
            }
        }
    }

    private void updateBuyButton(boolean isStatusX, final boolean isLogin, final String buyUrl, boolean isGeoBlocking) {
        // The button is hidden when access is already granted or the viewer is geo-blocked.
        if (isStatusX || isGeoBlocking) {
            buyBtn.setVisibility(View.GONE);
        } else {
            buyBtn.setVisibility(View.VISIBLE);
            buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isLogin and buyUrl are captured when the button is bound, so they stay fixed
                    // until the next refetch binds it again; request codes 777 and 778 both lead
                    // to a refetch in onActivityResult.
                    if (isLogin) {
                        startActivityForResult(WebViewActivity.createActivity(mContext, "Buy package", buyUrl, Utils.START_PAGE.NONE), 777);
                    } else {
                        startActivityForResult(SigninActivity.createActivity(mContext, false), 778);
                    }
                }
            });
        }
    }

    private void updateDetailContent() {
        // An empty poster URL hides the poster view; the thumbnail is always loaded.
        if (mChannelEventModel.getEvent_poster().isEmpty()) {
            eventDetailPosterImg.setVisibility(View.GONE);
        } else {
            eventDetailPosterImg.setVisibility(View.VISIBLE);
            RequestClient.loadImage(mContext, mChannelEventModel.getEvent_poster(), eventDetailPosterImg, R.drawable.preload_square);
            eventDetailPosterImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageUtils.showFullScreenImage(mContext, mChannelEventModel.getEvent_poster());
                }
            });
        }

        RequestClient.loadImage(mContext, mChannelEventModel.getEvent_thumb(), eventDetailThumbImg, R.drawable.preload_horizontal);
        eventDetailNameTxt.setText(mChannelEventModel.getEvent_name());
        eventDetailDescriptionTxt.setText(mChannelEventModel.getEvent_description());

        // Descriptions longer than four lines are shortened with a tappable "... more";
        // LinkMovementMethod is what lets the clickable span receive taps.
        if (eventDetailDescriptionTxt.getLineCount() > 4) {
            eventDetailDescriptionTxt.setMovementMethod(LinkMovementMethod.getInstance());
            toggleTextMore(mChannelEventModel.getEvent_description());
        }
        // start_timestamp is parsed as a long, so a non-numeric value throws
        // NumberFormatException.
        eventDetailDateTxt.setText(Utils.changeDateFormat(Long.valueOf(mChannelEventModel.getStart_timestamp())));
        eventDetailLocationTxt.setText(mChannelEventModel.getLocation());
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the event name as the subject and the live page URL as the text.
                shareTextUrl(mChannelEventModel.getEvent_name(), mChannelEventModel.getLive_page_url());
            }
        });
    }

    private void shareTextUrl(String title, String message) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        // Marks the chooser's target activity to be cleared from the task when the task is reset.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(Intent.EXTRA_SUBJECT, title);
        share.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(share, "Share Intent Chooser."));
    }

    /**
     * Keeps the text through the end of the fourth line, drops its last 8 characters and appends
     * "... more", which is also 8 long; e.g. if the fourth line ends at index 200, 192 characters
     * are kept and the result is 200 long. The word "more" is coloured red and opens a dialog with
     * the full message.
     */
    private void toggleTextMore(final String message) {
        // Only called when the text has more than four lines, so endLine resolves to 3, the fourth
        // line.
        int endLine = eventDetailDescriptionTxt.getLayout().getLineCount() <= 3 ? eventDetailDescriptionTxt.getLayout().getLineCount() - 1 : 3;
        int endStr = eventDetailDescriptionTxt.getLayout().getLineEnd(endLine);
        final SpannableStringBuilder ssb = new SpannableStringBuilder(eventDetailDescriptionTxt.getText().subSequence(0, endStr - 8) + "... more");

        TextClickableSpan clickableSpan = new TextClickableSpan("more") {
            @Override
            public void onSpannableClicked(String tag) {
                new AlertDialog.Builder(mContext)
                        .setMessage(message)
                        .setPositiveButton("CLOSE", null)
                        .create().show();
            }
        };
        // The last 4 characters are exactly the word "more" appended above.
        ssb.setSpan(clickableSpan, ssb.length() - 4, ssb.length(), 0);
        ssb.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(mContext, R.color.color_red)), ssb.length() - 4, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        eventDetailDescriptionTxt.setText(ssb);
    }

    private void updateFightCardContent(final EventDetailModel.FightcardBean mFightcardBean) {
        if (mFightcardBean != null) {
            fightCardContent.setVisibility(View.VISIBLE);
            // "image" treats data as an image URL, "data_set" treats it as a JSON array of
            // fighters, and any other type hides both views while leaving the container visible.
            if (mFightcardBean.getFightcard_type().equalsIgnoreCase("image")) {
                fightCardImg.setVisibility(View.VISIBLE);
                fightCardRecyclerView.setVisibility(View.GONE);
                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                // The custom target sets the drawable directly; a null resource clears the image.
                Glide.with(this).load(mFightcardBean.getData())
                        .apply(requestOptions).into(new ImageViewTarget<Drawable>(fightCardImg) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        fightCardImg.setImageDrawable(resource);
                    }
                });
                fightCardImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageUtils.showFullScreenImage(mContext, mFightcardBean.getData());
                    }
                });
                Log.e("fight_card", mFightcardBean.getData());
            } else if (mFightcardBean.getFightcard_type().equalsIgnoreCase("data_set")) {
                fightCardRecyclerView.setVisibility(View.VISIBLE);
                fightCardImg.setVisibility(View.GONE);
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                // FightCardModel elements rather than maps.
                Type listType = new TypeToken<ArrayList<FightCardModel>>() {
                }.getType();
                List<FightCardModel> fightCardList = new Gson().fromJson(mFightcardBean.getData(), listType);
                FightCardAdapter fightCardAdapter = new FightCardAdapter(mContext, fightCardList, mFightcardBean.getShow_fighter_picture(), mFightcardBean.getShow_fighter_stats());
                fightCardRecyclerView.setAdapter(fightCardAdapter);
            } else {
                fightCardImg.setVisibility(View.GONE);
                fightCardRecyclerView.setVisibility(View.GONE);
            }
        } else fightCardContent.setVisibility(View.GONE);
    }

    private void initRequestService() {
        String memberToken = "";
        String memberId = "";
        // A guest, or a login with missing info, sends empty token and member id; null fields are
        // also turned into empty strings below.
        if (getMemberLogin() != null && getMemberLogin().getMemberInfo() != null) {
            memberToken = getMemberLogin().getMemberInfo().getAuthen_token();
            memberId = getMemberLogin().getMemberInfo().getMember_id();
        }

        RequestAPI apiService = RequestClient.createService(RequestAPI.class);
        if (mCall != null) mCall.cancel();

        mCall = apiService.getEventDetail(eventId, memberToken == null ? "" : memberToken, memberId == null ? "" : memberId);
        // Failures are passed to showInternetAlert with the message resource and true.
        onRequestHandler = new RequestClient.OnRequestHandler<EventDetailModel>(mContext, ProgressUtils.getInstance(mContext)) {
            @Override
            protected void onSuccess(Response<EventDetailModel> response, EventDetailModel data) {
                updateView(data);
            }

            @Override
            protected void onFail(@StringRes int messageResourceId) {
                showInternetAlert(messageResourceId, true);
            }
        };
    }

    @Override
    protected void requestService() {
        initRequestService();
        // A Retrofit call can run only once, so a call that was already executed or cancelled is
        // replaced by a fresh clone before being sent.
        mCall = mCall.isExecuted() || mCall.isCanceled() ? mCall.clone() : mCall;
        RequestClient.requestService(mCall, onRequestHandler);
    }

    @Override
    protected void onDestroy() {
        // Cancelling first keeps a late response from redrawing views after the screen is gone;
        // the player is destroyed before the base class.
        if (mCall != null) mCall.cancel();
        mPlayerView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotating to landscape puts the player into fullscreen and back to portrait leaves it.
        mPlayerView.setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE, false);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        mPlayerView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mPlayerView.onPause();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the player is fullscreen, back only leaves fullscreen; super is skipped so the
        // screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && mPlayerView.getFullscreen()) {
            mPlayerView.setFullscreen(false, true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the countdown that onStop stopped; on the first start no event is loaded yet,
        // so updateVideoAccess starts it after the response.
        if (isUpcoming()) {
            startTimer();
        }
    }

    @Override
    public void onStop() {
        if (isUpcoming()) {
            stopTimerTask();
        }
        super.onStop();
    }

    /**
     * True only for mode "live" with status "event_upcoming" (case-insensitive), and false before
     * any event is loaded.
     */
    private boolean isUpcoming() {
        if (mChannelEventModel != null && mChannelEventModel.getEvent_mode() != null) {
            return mChannelEventModel.getEvent_mode().equalsIgnoreCase("live") &&
                    mChannelEventModel.getEvent_status().equalsIgnoreCase("event_upcoming");
        } else {
            return false;
        }
    }

    // TIMER
    public void startTimer() {
        // A new Timer is made on each call; the first tick runs at once and then every 1000 ms.
        isStart = true;
        timer = new Timer();
        initializeTimerTask();
        timer.schedule(timerTask, 0, 1000);
    }

    public void stopTimerTask() {
        // Does nothing when no timer exists; a cancelled Timer can't be reused, so the field is
        // cleared for startTimer to create a new one.
        if (timer != null) {
            isStart = false;
            timer.cancel();
            timer = null;
        }
    }

    public void initializeTimerTask() {
        // The tick runs on the Timer's thread and can't touch views, so it posts the work to the
        // main-thread handler; a ParseException from the date comparison is printed and that tick
        // is skipped.
        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            if (mChannelEventModel != null)
                                updateTime(Utils.compareCalendar(mChannelEventModel.getStart_datetime(), mChannelEventModel.getTimezone()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
    }

    /**
     * Takes five comma-separated fields, e.g. "0,2,5,30,10" fills month 0, day 2, hour 5, minute
     * 30, second 10; "0,0,0,0,0" means the start time has been reached, so the timer stops and the
     * detail is fetched again to pick up the new status.
     */
    public void updateTime(String times) {
        if (times.equalsIgnoreCase("0,0,0,0,0")) {
            stopTimerTask();
            requestService();
        } else {
            itemEventCoutdown.setVisibility(View.VISIBLE);
            String[] timeFields = times.split(",");
            for (int i = 0; i < txtTime.length; i++) {
                txtTime[i].setText(timeFields[i]);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the purchase page (777) or sign-in (778) refetches, so the buy
        // button and player reflect the new access.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 777 || requestCode == 778) {
                requestService();
            }
        }
    }

}
