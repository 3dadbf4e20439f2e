/*
 * Runs a live-channel screen with a player panel and a tabbed pager of schedule days. startView
 * resets state, links the tab layout to the pager, then calls requestService. On the first load,
 * requestService fetches the player source, and the schedule is requested only from that call's
 * success handler, using the device time zone. Once isPlayerSourceLoaded is true, later
 * requestService calls go straight to the schedule. Schedule data goes to the nested pager
 * adapter, which builds one list page per date key, and onDestroyView cancels both calls and
 * dismisses the progress dialog.
 */
package com.sollefen.ebtv.fragments;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.activities.JWPlayerActivity;
import com.sollefen.ebtv.activities.WebViewActivity;
import com.sollefen.ebtv.model.PlayerSourceModel;
import com.sollefen.ebtv.model.ScheduleModel;
import com.sollefen.ebtv.model.member.MemberInfoModel;
import com.sollefen.ebtv.utils.BaseFragment;
import com.sollefen.ebtv.utils.PreferenceHelper;
import com.sollefen.ebtv.utils.ProgressUtils;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;
import com.sollefen.ebtv.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LiveFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LiveFragment extends BaseFragment {

    @BindView(R.id.schedule_tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.schedule_ll_item)
    ViewPager mViewpager;

    @BindView(R.id.schedule_pc_content)
    LinearLayout schedulePcContent;
    @BindView(R.id.schedule_pc_notaccess)
    LinearLayout schedulePcNotaccess;
    @BindView(R.id.schedule_pc_thumpvideo)
    ImageView schedulePcThumpvideo;
    @BindView(R.id.schedule_pc_access)
    FrameLayout schedulePcAccess;
    private Call<ScheduleModel> mScheduleModelCall;
    private Call<PlayerSourceModel> mCall;
    private ScheduleModel mScheduleModel;
    private RequestClient.OnRequestHandler<ScheduleModel> onScheduleRequestHandler;
    private RequestClient.OnRequestHandler<PlayerSourceModel> onRequestHandler;
    private PlayerSourceModel mModel;
    /**
     * Set true only by the player-source success handler; while it is false, requestService
     * fetches the player source before the schedule.
     */
    private boolean isPlayerSourceLoaded;
    private MemberInfoModel memberInfoModel;
    /**
     * Holds the list returned by PreferenceHelper.clearRemind in startView; checkIsRemind matches
     * program ids against it.
     */
    private List<ScheduleModel.Data> mRemindData;

    ViewpagerAdapter mAdapter;
    private String currentDate;
    private int schedulePosition;
    private int firstIndex;
    private int lastIndex;

    public static LiveFragment newInstance() {
        Bundle args = new Bundle();
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void startView(View view) {
        getParentActivity().setToolbarTitle(getString(R.string.live_toolbar_title));
        schedulePosition = 0;
        currentDate = "";
        // Reset on each startView, so a recreated view fetches the player source again instead of
        // only the schedule.
        isPlayerSourceLoaded = false;
        memberInfoModel = getParentActivity().getMemberLogin();
        mRemindData = PreferenceHelper.getInstance(memberInfoModel).clearRemind(mContext);
        // Kept hidden until setUpView has chosen the access or no-access panel from the loaded
        // player source.
        schedulePcContent.setVisibility(View.INVISIBLE);

        mAdapter = new ViewpagerAdapter(getChildFragmentManager());
        // Passing true as autoRefresh makes the tabs rebuild whenever the pager's adapter is set
        // or notifies a data change, so tabs appear once schedule data arrives.
        mTabLayout.setupWithViewPager(mViewpager, true);
        mViewpager.setAdapter(mAdapter);

        requestService();
    }

    @OnClick(R.id.package_img_signupnow)
    public void onBuyPackage() {
        if (getParentActivity().getMemberLogin() != null) {
            // Logged-in members open the purchase page at the buy URL of the loaded player source;
            // guests only get a login toast.
            WebViewActivity.openActivity(getParentActivity(), "Buy package", mModel.getBuy_url(), Utils.START_PAGE.HOME_OPEN_PAGE);
        } else {
            Toast.makeText(getParentActivity(), R.string.please_login, Toast.LENGTH_SHORT).show();
        }
    }


    private void initRequestService() {
        RequestAPI mService = RequestClient.createService(RequestAPI.class);
        // Any earlier player-source call is cancelled before the field is replaced, so at most one
        // stays in flight.
        if (mCall != null) {
            mCall.cancel();
        }
        PlayerSourceModel.Request mRequest = new PlayerSourceModel.Request();
        // Guests send empty strings for both member id and token.
        mRequest.setMember_id(memberInfoModel != null ? memberInfoModel.getMemberInfo().getMember_id() : "");
        mRequest.setAuthen_token(memberInfoModel != null ? memberInfoModel.getMemberInfo().getAuthen_token() : "");

        mCall = mService.postPlayerSource(mRequest);
        onRequestHandler = new RequestClient.OnRequestHandler<PlayerSourceModel>(getParentActivity()) {
            @Override
            protected void onSuccess(Response<PlayerSourceModel> response, PlayerSourceModel model) {
                // The isAdded check keeps a late response from touching views or resources after
                // the fragment has left its activity.
                if (isAdded()) {
                    isPlayerSourceLoaded = true;
                    // The schedule request is chained from here, so on a first load it never
                    // starts before the player source has succeeded.
                    requestScheduleService();
                    mModel = model;
                    setUpView();
                }
            }

            @Override
            protected void onFail(@StringRes int messageId) {
                if (isAdded()) {
                    showInternetAlert(messageId, true);
                }
            }
        };
    }

    private void initScheduleService() {
        RequestAPI mService = RequestClient.createService(RequestAPI.class);
        if (mScheduleModelCall != null) {
            mScheduleModelCall.cancel();
        }
        // The default time zone ID, for example "Europe/London", is sent so the server can shape
        // the schedule for the device.
        mScheduleModelCall = mService.getSchedule(TimeZone.getDefault().getID());
        onScheduleRequestHandler = new RequestClient.OnRequestHandler<ScheduleModel>(mContext) {
            @Override
            protected void onSuccess(Response<ScheduleModel> response, ScheduleModel model) {
                if (isAdded()) {
                    mScheduleModel = model;
                    // addDataList replaces the adapter's whole map, and notifyDataSetChanged then
                    // rebuilds the pages and, through autoRefresh, the tabs.
                    mAdapter.addDataList(mScheduleModel.getTypes());
                    mAdapter.notifyDataSetChanged();

                    updateButton();
                    // The dialog shown at the start of requestService is dismissed here after the
                    // schedule is applied.
                    ProgressUtils.getInstance(getParentActivity()).dismiss();
                }
            }

            @Override
            protected void onFail(@StringRes int messageId) {
                if (isAdded()) {
                    showInternetAlert(messageId, true);
                }
            }
        };
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_247;
    }

    @Override
    protected void requestService() {
        ProgressUtils.getInstance(getParentActivity()).show();
        if (!isPlayerSourceLoaded) {
            initRequestService();
            // A Retrofit Call can run only once, so an executed or cancelled call is cloned into a
            // fresh identical one before it is enqueued.
            mCall = !mCall.isExecuted() && !mCall.isCanceled() ? mCall : mCall.clone();
            RequestClient.requestService(mCall, onRequestHandler);
        } else {
            requestScheduleService();
        }
    }

    protected void requestScheduleService() {
        initScheduleService();
        // Uses the same single-use rule as the player-source call: it reuses the call only if it
        // has neither run nor been cancelled.
        mScheduleModelCall = !mScheduleModelCall.isExecuted() && !mScheduleModelCall.isCanceled() ? mScheduleModelCall : mScheduleModelCall.clone();
        RequestClient.requestService(mScheduleModelCall, onScheduleRequestHandler);
    }

    private void updateButton() {

    }

    private void updateList(List<ScheduleModel.Data> mDataList) {
    }

    /**
     * Compares program ids case-insensitively and returns on the first match; an empty remind list
     * gives false.
     */
    private boolean checkIsRemind(ScheduleModel.Data data) {
        if (mRemindData.size() > 0) {
            for (int i = 0; i < mRemindData.size(); i++) {
                if (mRemindData.get(i).getProgram_id().equalsIgnoreCase(data.getProgram_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setUpView() {
        // The access flag from the player source decides whether the thumbnail panel or the
        // no-access panel is shown.
        if (mModel.isAccess()) {
            schedulePcNotaccess.setVisibility(View.GONE);
            schedulePcAccess.setVisibility(View.VISIBLE);
            RequestClient.loadImage(this, mModel.getSource().getPlayer_thumb(), schedulePcThumpvideo);
            schedulePcThumpvideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the thumbnail opens the player with the source's video path, read
                    // from mModel at tap time.
                    JWPlayerActivity.openActivity(getParentActivity(), mModel.getSource().getVideo_path());
                }
            });
        } else {
            schedulePcNotaccess.setVisibility(View.VISIBLE);
            schedulePcAccess.setVisibility(View.GONE);
        }
        // The wrapper is shown in both branches, after exactly one inner panel has been made
        // visible.
        schedulePcContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Pending calls are cancelled when the view goes away, so their handlers do not run
        // against views that are no longer bound.
        if (mCall != null) {
            mCall.cancel();
        }
        if (mScheduleModelCall != null) {
            mScheduleModelCall.cancel();
        }
        ProgressUtils.getInstance(getParentActivity()).dismiss();
        super.onDestroyView();
    }

    /**
     * Stores schedule lists in a LinkedHashMap keyed by date string. getCount is the map size, but
     * getItem and getPageTitle look up the key for a position through
     * Utils.getCurrentDate(position), not through map order. A position whose computed date is not
     * a key gives a null list.
     */
    private static class ViewpagerAdapter extends FragmentPagerAdapter {
        LinkedHashMap<String, List<ScheduleModel.Data>> mData;

        public ViewpagerAdapter(FragmentManager fm) {
            super(fm);
            mData = new LinkedHashMap<>();
        }

        public void addDataList(LinkedHashMap<String, List<ScheduleModel.Data>> data) {
            // New data replaces the old map rather than merging with it.
            if (mData.size() > 0) {
                mData.clear();
            }
            mData.putAll(data);
        }

        @Override
        public Fragment getItem(int position) {
            // The cast requires each stored list to be an ArrayList, because newInstance puts it
            // in a Bundle as a parcelable array list.
            return LiveListFragment.newInstance((ArrayList<ScheduleModel.Data>) mData.get(Utils.getCurrentDate(position)));
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // " 00:00" is added to the date before reformatting. The first three characters get a
            // 20sp span and the rest get 10sp, so the formatted text must be at least three
            // characters long or setSpan throws.
            Spannable spannable = new SpannableString(Utils.reformatDate(Utils.getCurrentDate(position) + " 00:00"));
            spannable.setSpan(new AbsoluteSizeSpan(20, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(10, true), 3, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        }

    }
}
