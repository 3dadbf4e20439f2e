/*
 * Loads the list of live events and shows them in a RecyclerView, with a separate empty-state text
 * when the list is empty or missing. startView sets the title, attaches a LiveEventAdapter and
 * starts the request. A successful response is stored in mModel and drawn by setupView. While the
 * fragment is started, a Timer posts to the main thread once a second, and there the adapter is
 * asked to refresh its countdowns, but only after events have arrived.
 */
package com.sollefen.ebtv.fragments;

import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.adapters.LiveEventAdapter;
import com.sollefen.ebtv.model.events.EventLiveModel;
import com.sollefen.ebtv.utils.BaseFragment;
import com.sollefen.ebtv.utils.ProgressUtils;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

public class EventFragment extends BaseFragment {

    @BindView(R.id.event_viewpager)
    RecyclerView mRecyclerView;

    @BindView(R.id.event_content)
    LinearLayout eventContent;
    @BindView(R.id.event_empty_content)
    TextView eventEmptyContent;

    private LiveEventAdapter mAdapter;
    private RequestClient.OnRequestHandler<EventLiveModel> onRequestHandler;
    private Call<EventLiveModel> mCall;
    /**
     * Null until the first successful response; the countdown tick skips its work while it is
     * null.
     */
    private EventLiveModel mModel;

    Timer timer;
    TimerTask timerTask;
    /**
     * Created along with the fragment, so it posts to the looper of the thread that built the
     * fragment. The timer runnable relies on this to reach the views from the Timer's own
     * background thread.
     */
    final Handler handler = new Handler();

    @Override
    protected int setContentView() {
        return R.layout.fragment_event;
    }

    public static EventFragment newInstance() {
        return new EventFragment();
    }

    @Override
    protected void startView(View view) {
        getParentActivity().setToolbarTitle(getString(R.string.event_toolbar_title));

        mAdapter = new LiveEventAdapter(getParentActivity());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);

        requestService();
    }

    private void initRequestService() {
        RequestAPI requestAPI = RequestClient.createService(RequestAPI.class);

        if (mCall != null)
            mCall.cancel();

        mCall = requestAPI.getEventList();

        onRequestHandler = new RequestClient.OnRequestHandler<EventLiveModel>(mContext, ProgressUtils.getInstance(getParentActivity())) {

            @Override
            protected void onSuccess(Response<EventLiveModel> response, EventLiveModel data) {
                // Responses that arrive after the fragment has been detached are ignored.
                if (isAdded()) {
                    mModel = data;
                    setupView();
                }
            }

            @Override
            protected void onFail(@StringRes int message) {
                if (isAdded()) {
                    showInternetAlert(message, true);
                }
            }
        };
    }

    @Override
    protected void requestService() {
        initRequestService();

        mCall = !(mCall.isExecuted() || mCall.isCanceled()) ? mCall : mCall.clone();
        RequestClient.requestService(mCall, onRequestHandler);
    }

    private void setupView() {
        // A null or empty list hides the content and shows the empty text. Otherwise the adapter
        // is cleared before adding, so reloading three events leaves three rows, not six.
        if (mModel.getLive_events() == null || mModel.getLive_events().size() <= 0) {
            eventEmptyContent.setVisibility(View.VISIBLE);
            eventContent.setVisibility(View.GONE);
        } else {
            eventEmptyContent.setVisibility(View.GONE);
            eventContent.setVisibility(View.VISIBLE);
            mAdapter.clear();
            mAdapter.addListItem(mModel.getLive_events());
        }
    }

    @Override
    public void onDestroyView() {
        // Stops a pending event-list request before the views are released.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopTimerTask in onStop, so countdowns tick only while the fragment is
        // started. Each start creates a new Timer.
        startTimer();
    }

    @Override
    public void onStop() {
        // Stopping the timer before super.onStop means no new tick is posted once the fragment is
        // no longer started; a tick already posted may still run.
        stopTimerTask();
        super.onStop();
    }

    //starts a timer that refreshes the event countdowns every second
    public void startTimer() {
        //set a new Timer
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //schedule the timer, after the first 0ms the TimerTask will run every 1000ms
        timer.schedule(timerTask, 0, 1000);
    }

    //it sets the timer to stop
    public void stopTimerTask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            // A cancelled Timer cannot take new tasks, and setting it to null makes a repeated
            // stop do nothing.
            timer.cancel();
            timer = null;
        }
    }

    //TimerTask that will run every time the timer hits 1000 ms
    public void initializeTimerTask() {

        // run executes on the Timer's thread, so it only posts; the adapter work happens in the
        // posted runnable.
        timerTask = new TimerTask() {
            public void run() {
                //use the handler to update the countdowns on the main thread
                handler.post(new Runnable() {
                    public void run() {
                        // Before the first response, or when there are no live events, there are
                        // no countdowns, so updateTime is skipped.
                        if (mModel != null && mModel.getLive_events() != null && mModel.getLive_events().size() > 0) {
                            mAdapter.updateTime();
                        }

                    }
                });
            }
        };
    }
}
