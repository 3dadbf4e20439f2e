/*
 * Shows one event card: cover image, title, date, local start time, a countdown, and buttons for
 * watching, the fight card and event info. The host passes the event in through putData before the
 * view starts, and startView reads the logged-in member and fills the views. updateTime is called
 * from outside to refresh the countdown. Pressing watch requests the player record for the member
 * and event. The response then opens the player, offers a purchase page in a dialog, or shows the
 * server message.
 */
package com.sollefen.ebtv.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.activities.EventInfoActivity;
import com.sollefen.ebtv.activities.FightCardActivity;
import com.sollefen.ebtv.activities.WatchEventActivity;
import com.sollefen.ebtv.activities.WebViewActivity;
import com.sollefen.ebtv.model.ChannelEventModel;
import com.sollefen.ebtv.model.events.EventPlayerModel;
import com.sollefen.ebtv.model.member.MemberInfoModel;
import com.sollefen.ebtv.utils.BaseFragment;
import com.sollefen.ebtv.utils.ProgressUtils;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;
import com.sollefen.ebtv.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

public class EventChildFragment extends BaseFragment {

    @BindView(R.id.event_item_img_cover)
    ImageView eventItemImgCover;
    @BindView(R.id.event_item_progresbar)
    ContentLoadingProgressBar eventItemProgresbar;
    @BindView(R.id.item_event_title)
    TextView itemEventTitle;
    @BindView(R.id.item_event_date)
    TextView itemEventDate;
    @BindView(R.id.item_event_localtime)
    TextView itemEventLocaltime;
    @BindView(R.id.item_event_btn_fight_card)
    TextView itemEventBtnFightCard;
    @BindView(R.id.item_event_btn_watch)
    TextView itemEventBtnWatch;
    @BindView(R.id.item_event_coutdown)
    LinearLayout itemEventCountdown;
    @BindView(R.id.item_event_live)
    ImageView itemEventLive;
    @BindViews({R.id.item_event_time_month, R.id.item_event_time_day, R.id.item_event_time_hour, R.id.item_event_time_minute, R.id.item_event_time_second})
    TextView[] txtTime;

    /**
     * Set only by putData. updateView reads it once, from startView, so data passed after the view
     * has started does not redraw the card.
     */
    ChannelEventModel.EventsBean liveEventsBean;

    private RequestClient.OnRequestHandler<EventPlayerModel> onRequestHandler;
    private Call<EventPlayerModel> mCall;
    /**
     * Captured in startView. Null means no member is logged in, and the watch button then only
     * shows a login toast.
     */
    private MemberInfoModel memberInfoModel;
    /**
     * Holds the last player response; alertBuyPackage reads its buy URL at the moment the dialog's
     * OK button is pressed.
     */
    private EventPlayerModel mModel;


    @Override
    protected int setContentView() {
        return R.layout.item_event;
    }

    public static EventChildFragment newInstance() {
        Bundle args = new Bundle();
        EventChildFragment fragment = new EventChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void startView(View view) {

        memberInfoModel = getParentActivity().getMemberLogin();

        updateView();
    }

    public void putData(ChannelEventModel.EventsBean liveEventsBean) {
        this.liveEventsBean = liveEventsBean;
    }

    private void updateView() {
        // With no event set, the views keep their layout defaults and no buttons are configured.
        if (liveEventsBean != null) {
            RequestClient.loadImageWithProgress(this, liveEventsBean.getEvent_thumb(), eventItemImgCover, eventItemProgresbar);

            itemEventTitle.setText(liveEventsBean.getEvent_name());
            itemEventDate.setText(liveEventsBean.getDisplay_date());
            itemEventLocaltime.setText("Local datetime now: " + Utils.changeDateFormat(Long.valueOf(liveEventsBean.getStart_timestamp())));

            updateButton();
        }
    }

    private void updateButton() {

        // Coming-soon events get a disabled watch button and no click listener.
        if (liveEventsBean.isIs_comingsoon()) {
            itemEventBtnWatch.setText(R.string.coming_soon);
            itemEventBtnWatch.setEnabled(false);

        } else {
            itemEventBtnWatch.setEnabled(true);

            // A price of "0", after trimming spaces, means free. For example, price "9.99" with
            // buy type "1_time" shows the live-access text formatted with price and currency.
            // "9.99" with any other buy type shows the watch label, and " 0 " shows the free
            // label.
            if (!liveEventsBean.getPrice().trim().equalsIgnoreCase("0")) {
                if (liveEventsBean.getBuy_type().equalsIgnoreCase("1_time")) {
                    itemEventBtnWatch.setText(getString(R.string.live_access, liveEventsBean.getPrice(), liveEventsBean.getCurrency()));
                } else {
                    itemEventBtnWatch.setText(R.string.watch_event);
                }
            } else {
                itemEventBtnWatch.setText(R.string.watch_free);
            }

            // Only events that are not coming soon get this listener. A request goes out only if a
            // member was logged in when startView ran.
            itemEventBtnWatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (memberInfoModel != null) {
                        requestService();
                    } else {
                        Toast.makeText(getParentActivity(), R.string.please_login, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

        // A fight card id of "0" means the event has no fight card, so that button is disabled.
        itemEventBtnFightCard.setEnabled(!liveEventsBean.getFight_card_id().equalsIgnoreCase("0"));

    }

    @OnClick({R.id.item_event_btn_fight_card, R.id.item_event_btn_info})
    public void onClicked(View view) {
        // Both cases read liveEventsBean, which must have been set through putData before either
        // button is pressed.
        switch (view.getId()) {
            case R.id.item_event_btn_fight_card:
                FightCardActivity.openActivity(getParentActivity(), liveEventsBean.getFight_card_id(), liveEventsBean.getEvent_name(), liveEventsBean.getDisplay_date());
                break;
            case R.id.item_event_btn_info:
                EventInfoActivity.openActivity(getParentActivity(), liveEventsBean);
                break;
        }
    }

    public void updateTime(String time) {
        // time holds five comma-separated values in the order of txtTime: month, day, hour,
        // minute, second. Exactly "0,0,0,0,0" switches the card to the live badge; any other value
        // shows the countdown.
        if (time.equalsIgnoreCase("0,0,0,0,0")) {
            itemEventLive.setVisibility(View.VISIBLE);
            itemEventCountdown.setVisibility(View.GONE);
        } else {
            itemEventLive.setVisibility(View.GONE);
            itemEventCountdown.setVisibility(View.VISIBLE);

            // For "0,2,5,30,12" the month view gets 0, day 2, hour 5, minute 30 and second 12.
            String[] data = time.split(",");

            for (int i=0; i < txtTime.length; i++) {
                txtTime[i].setText(data[i]);
            }
        }
    }

    private void initRequestService() {

        RequestAPI requestAPI = RequestClient.createService(RequestAPI.class);

        // Only the newest player request is kept running, so an earlier one is cancelled first.
        if (mCall != null)
            mCall.cancel();

        // Needs a logged-in member, which the watch click listener checks before calling
        // requestService. The event id is turned into a string by concatenation.
        mCall = requestAPI.getEventPlayer(memberInfoModel.getMemberInfo().getMember_id(), "" + liveEventsBean.getEvent_id(), memberInfoModel.getMemberInfo().getAuthen_token());

        onRequestHandler = new RequestClient.OnRequestHandler<EventPlayerModel>(mContext, ProgressUtils.getInstance(getParentActivity())) {

            @Override
            protected void onSuccess(Response<EventPlayerModel> response, EventPlayerModel data) {
                if (isAdded()) {
                    mModel = data;

                    // access is compared as text, so only "true" in any letter case opens the
                    // player. Otherwise a non-empty buy URL leads to the purchase dialog, and a
                    // null or empty one leads to a toast with the server message.
                    if (mModel.getAccess().equalsIgnoreCase("true")) {
                        WatchEventActivity.openActivity(getParentActivity(), mModel);
                    } else {
                        if (mModel.getBuy_url() != null && !mModel.getBuy_url().isEmpty()) {
                            alertBuyPackage(mModel.getMessage());
                        } else {
                            Toast.makeText(getParentActivity(), mModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            protected void onFail(@StringRes int message) {
                if (isAdded()) {
                    showInternetAlert(message, false);
                }
            }
        };
    }

    private void alertBuyPackage(String message) {
        new AlertDialog.Builder(getParentActivity())
                .setTitle(getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                        // Opens the purchase page from the latest response in the in-app web view,
                        // passing Utils.START_PAGE.LIVE_EVENT_OPEN_PAGE as its start page.
                        WebViewActivity.openActivity(getParentActivity(), "Buy package", mModel.getBuy_url(), Utils.START_PAGE.LIVE_EVENT_OPEN_PAGE);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create().show();
    }

    @Override
    protected void requestService() {
        initRequestService();

        // An executed or cancelled Retrofit call is cloned before it is sent, because a call can
        // run only once.
        mCall = !(mCall.isExecuted() || mCall.isCanceled()) ? mCall : mCall.clone();
        RequestClient.requestService(mCall, onRequestHandler);
    }

    @Override
    public void onDestroyView() {
        // Cancelling before the view goes away stops a pending player request; its success handler
        // is also guarded by isAdded.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroyView();
    }

}
