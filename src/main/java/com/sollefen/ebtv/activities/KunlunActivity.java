/*
 * Shows one channel's page: a header with its cover, logo, name and martial art, a paged set of
 * upcoming events with a dot indicator, and a list of past events. startView reads the
 * ChannelModel extra set by createIntent, fills the header, prepares the list and fetches the
 * channel's events by id. The fetch result fills the pager and mModel. A one-second timer started
 * in onStart reads mModel to refresh the countdown on the visible page. onStop cancels that timer,
 * and onDestroy cancels any pending request.
 */
package com.sollefen.ebtv.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.adapters.KunlunEventPagerAdapter;
import com.sollefen.ebtv.adapters.PastEventAdapter;
import com.sollefen.ebtv.fragments.KunlunEventChildFragment;
import com.sollefen.ebtv.model.ChannelEventModel;
import com.sollefen.ebtv.model.ChannelModel;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.CustomViewPager;
import com.sollefen.ebtv.utils.ProgressUtils;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;
import com.sollefen.ebtv.utils.Utils;

import java.text.ParseException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

public class KunlunActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.viewpager)
    CustomViewPager mViewPager;

    @BindView(R.id.channel_cover_img)
    ImageView channelCoverImg;
    @BindView(R.id.channel_logo_img)
    ImageView channelLogoImg;
    @BindView(R.id.channel_name_txt)
    TextView channelNameTxt;
    @BindView(R.id.channel_type_txt)
    TextView channelTypeTxt;

    @BindView(R.id.kunlun_upcoming)
    LinearLayout kunlunUpcoming;
    @BindView(R.id.kunlun_past_event)
    LinearLayout kunlunPastEvent;
    private PastEventAdapter mAdapter;
    private RequestClient.OnRequestHandler<ChannelEventModel> onRequestHandler;

    private Call<ChannelEventModel> mCall;

    private List<ChannelEventModel.EventsBean> mModel;
    private KunlunEventPagerAdapter mPagerAdapter;

    @BindView(R.id.dot_tab_layout)
    TabLayout mTabDot;

    private ChannelModel mChannelModel;
    private String channelId;

    /**
     * The model travels as a parcelable extra under channel_model, which is the key startView
     * reads.
     */
    public static Intent createIntent(Context mContext, ChannelModel mChannelModel){
        Intent intent = new Intent(mContext,KunlunActivity.class);
        intent.putExtra("channel_model",mChannelModel);
        return intent;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_kunlun;
    }

    @Override
    protected void startView() {
        setTransparentToolbar();
        setToolbarTitle("");
        mChannelModel = getIntent().getParcelableExtra("channel_model");
        channelId = mChannelModel.getChannel_id();
        updateHeader();
        initRecyclerView();
        requestService();
    }

    private void updateHeader() {
        if (mChannelModel != null) {
            RequestClient.loadImage(mContext, mChannelModel.getChannel_thumb(), channelCoverImg, R.drawable.preload_square);
            RequestClient.loadImage(mContext, mChannelModel.getLogo(), channelLogoImg, R.drawable.preload_square);
            // A missing name or martial art shows as empty text.
            channelNameTxt.setText(mChannelModel.getChannel_name() != null ? mChannelModel.getChannel_name() : "");
            channelTypeTxt.setText(mChannelModel.getMartial_art() != null ? mChannelModel.getMartial_art() : "");
        }
    }

    @Override
    protected void requestService() {
        initRequestService();
        mCall = !mCall.isExecuted() && !mCall.isCanceled() ? mCall : mCall.clone();
        RequestClient.requestService(mCall,onRequestHandler);
    }

    private void initRequestService(){
        RequestAPI service = RequestClient.createService(RequestAPI.class);
        // Any earlier request is canceled before its reference is replaced.
        if (mCall != null) {
            mCall.cancel();
        }
        mCall = service.getEventByChannel(channelId);
        onRequestHandler = new RequestClient.OnRequestHandler<ChannelEventModel>(mContext, ProgressUtils.getInstance(mContext)) {
            @Override
            protected void onSuccess(Response<ChannelEventModel> response, ChannelEventModel model) {
                // Upcoming events build the pager and dot tabs and become mModel. With none, the
                // whole upcoming section is hidden and mModel keeps its old value.
                if(model.getLive_events() != null && model.getLive_events().size()>0){
                    kunlunUpcoming.setVisibility(View.VISIBLE);
                    // The countdown timer reads the upcoming events shown in the pager
                    mModel = model.getLive_events();
                    mPagerAdapter = new KunlunEventPagerAdapter(getSupportFragmentManager(), model.getLive_events());
                    mViewPager.setAdapter(mPagerAdapter);
                    mTabDot.setupWithViewPager(mViewPager, true);
                }else{
                    kunlunUpcoming.setVisibility(View.GONE);
                }

                // Past events are appended to the adapter's list; with none, the past section is
                // hidden.
                if(model.getReplay_events() != null && model.getReplay_events().size() > 0) {
                    kunlunPastEvent.setVisibility(View.VISIBLE);
                    mAdapter.addListItem(model.getReplay_events());

                }else{
                    kunlunPastEvent.setVisibility(View.GONE);

                }

            }

            @Override
            protected void onFail(@StringRes int errorMessageResId) {
                showInternetAlert(errorMessageResId, true);
            }
        };
    }



    private void initRecyclerView() {
        mAdapter = new PastEventAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mAdapter.setOnLoadMoreListener(new PastEventAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
            }
        });
    }

    /**
     * Pairs with onStop, so the countdown ticks only while the activity is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        startTimer();
    }

    @Override
    public void onStop() {
        stopTimerTask();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }
    /**
     * The Timer runs on its own thread, so each tick is posted through handler before it touches
     * views. handler is created along with the activity, on the main thread.
     */
    Timer timer;
    TimerTask timerTask;
    final Handler handler = new Handler();

    public void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        // The first tick runs at once, then one runs every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    public void stopTimerTask() {
        if (timer != null) {
            timer.cancel();
            // Nulling timer leaves the next startTimer to build a new one, since a canceled Timer
            // cannot schedule again.
            timer = null;
        }
    }

    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // Ticks before the events arrive, or when there are no upcoming
                            // events, do nothing.
                            if (mModel != null && mModel.size() > 0){
                                // The countdown updates only the page on screen, once its views
                                // exist. Its start time and timezone come from mModel at the same
                                // pager index.
                                ChannelEventModel.EventsBean event = mModel.get(mViewPager.getCurrentItem());
                                // Each second, the value Utils.compareCalendar gives for the
                                // event's start time and timezone is passed to that page's
                                // updateTime.
                                if (mPagerAdapter.getItem(mViewPager.getCurrentItem()).getView() != null)
                                ((KunlunEventChildFragment)mPagerAdapter.getItem(mViewPager.getCurrentItem())).updateTime(Utils.compareCalendar(event.getStart_datetime(),event.getTimezone()));
                            }
                        } catch (ParseException e) {
                            // A start time that fails to parse only skips this tick, and the timer
                            // keeps running.
                            e.printStackTrace();
                        }

                    }
                });
            }
        };
    }
}
