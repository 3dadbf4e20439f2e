/*
 * Shows a free-video screen: on start it sets the toolbar title and fetches a highlight model over
 * Retrofit, then fills three LinearLayouts (recommended, fighter and event videos) with item views
 * and reveals their shared container. When the highlight's source is youtube, it initializes the
 * embedded YouTube player fragment, which calls back into this class; the loaded player is kept in
 * mYouTubePlayer so onStop can release it and onStart can initialize it again. Only one request is
 * pending at a time: a new one cancels the previous call, and onDestroyView cancels whatever is
 * still running. The three "more" buttons each open a list activity for one video type.
 */
package com.sollefen.ebtv.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.activities.FreeVideoMoreActivity;
import com.sollefen.ebtv.model.HighlightModel;
import com.sollefen.ebtv.model.VideoModel;
import com.sollefen.ebtv.utils.BaseFragment;
import com.sollefen.ebtv.utils.ProgressUtils;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;
import com.sollefen.ebtv.utils.Utils;
import com.sollefen.ebtv.viewholders.ItemVideoHolder;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FreeVideoFragment extends BaseFragment implements YouTubePlayer.OnInitializedListener {

    @BindView(R.id.freevideo_ll_recommended_video)
    LinearLayout freevideoLlRecommendedVideo;
    @BindView(R.id.freevideo_ll_fight_video)
    LinearLayout freevideoLlFightVideo;
    @BindView(R.id.freevideo_ll_event_video)
    LinearLayout freevideoLlEventVideo;
    @BindView(R.id.freevideo_ll_container)
    LinearLayout container;

    /**
     * Last successful response; onInitializationSuccess reads its YouTube URL, so the player is
     * only initialized after this is set.
     */
    private HighlightModel mModel;
    /**
     * Pending request, cancelled before it is replaced and again in onDestroyView.
     */
    private Call<HighlightModel> mCall;
    private RequestClient.OnRequestHandler<HighlightModel> onRequestHandler;

    /**
     * Set on the first non-restored initialization and never cleared, so once set, onStart
     * initializes the player again after every stop.
     */
    private YouTubePlayer mYouTubePlayer;

    public static FreeVideoFragment newInstance() {

        Bundle args = new Bundle();

        FreeVideoFragment fragment = new FreeVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void startView(View v) {

        getParentActivity().setToolbarTitle(getString(R.string.freevideo_toolbar_title));
        requestService();
    }

    /**
     * Builds a fresh call and its handler but does not send it; requestService sends it right
     * after.
     */
    private void initRequestService() {

        final RequestAPI service = RequestClient.createService(RequestAPI.class);
        if (mCall != null) mCall.cancel();
        mCall = service.getHighlightVideo();

        onRequestHandler = new RequestClient.OnRequestHandler<HighlightModel>(mContext, ProgressUtils.getInstance(getParentActivity())) {
            @Override
            protected void onSuccess(Response<HighlightModel> response, HighlightModel model) {

                // The response can arrive after the fragment is detached; isAdded keeps the
                // handler from touching views or resources then.
                if (isAdded()) {
                    mModel = model;

                    // The player is set up only when the source is youtube, compared
                    // case-insensitively; any other source leaves the player fragment untouched.
                    if (mModel.getHl_video().getSource_from().equalsIgnoreCase("youtube")) {
                        initYoutubePlayer();
                    }

                    addVideo(freevideoLlRecommendedVideo, mModel.getHighlight_video().getRecommended_videos());
                    addVideo(freevideoLlFightVideo, mModel.getHighlight_video().getFighters_videos());
                    addVideo(freevideoLlEventVideo, mModel.getHighlight_video().getEvents_videos());

                    container.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onFail(@StringRes int messageRes) {

                if (isAdded()) showInternetAlert(messageRes, true);
            }
        };
    }

    @OnClick({R.id.freevideo_more_event, R.id.freevideo_more_fighter, R.id.freevideo_more_recommended})
    public void onMoreClicked(View v) {

        // Stays null for any id not listed below, in which case no activity opens.
        Utils.VIDEO_TYPE type = null;

        switch (v.getId()) {
            case R.id.freevideo_more_event:
                type = Utils.VIDEO_TYPE.events;
                break;
            case R.id.freevideo_more_fighter:
                type = Utils.VIDEO_TYPE.fighters;
                break;
            case R.id.freevideo_more_recommended:
                type = Utils.VIDEO_TYPE.recommended;
                break;
        }

        if (type != null) FreeVideoMoreActivity.openActivity(getParentActivity(), type);
    }

    private void initYoutubePlayer() {

        // The cast needs the layout to hold a YouTubePlayerSupportFragment under youtube_fragment;
        // initialize answers through this class's OnInitializedListener callbacks.
        YouTubePlayerSupportFragment fragment = (YouTubePlayerSupportFragment) getChildFragmentManager().findFragmentById(R.id.youtube_fragment);
        fragment.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The player is released in onStop, so coming back needs a new initialization; before the
        // first successful one nothing happens here.
        if (mYouTubePlayer != null) initYoutubePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mYouTubePlayer != null) mYouTubePlayer.release();
    }

    @Override
    protected void requestService() {

        // Hides the lists until onSuccess refills them and shows the container again.
        container.setVisibility(View.GONE);
        initRequestService();
        // A Retrofit call can run only once, so a call already executed or cancelled is replaced
        // by a clone of the same request.
        mCall = mCall.isExecuted() || mCall.isCanceled() ? mCall.clone() : mCall;
        RequestClient.requestService(mCall, onRequestHandler);
    }

    /**
     * Rebuilds one section: existing children are removed first so a repeated response does not
     * append duplicates, then one ItemVideoHolder view is added per entry, in list order.
     */
    private void addVideo(LinearLayout container, List<VideoModel> data) {
        if (container != null) {

            if (container.getChildCount() > 0) container.removeAllViews();

            ItemVideoHolder holder;
            for (int i = 0; i < data.size(); i++) {
                holder = new ItemVideoHolder(this, false);
                holder.setId(data.get(i).getVideo_id())
                        .setCoverImage(this, data.get(i).getVideo_thumb())
                        .setTitle(data.get(i).getVideo_name())
                        .setViewCount(data.get(i).getView_count())
                        .setTime(data.get(i).getVideo_date());

                container.addView(holder.getView());
            }
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // For a restored player nothing is loaded and mYouTubePlayer keeps its earlier value.
        if (!wasRestored) {
            // The video id is the last path segment of the stored URL; for a URL whose path ends
            // in /abc123 the id loaded is abc123.
            Uri uri = Uri.parse(mModel.getHl_video().getSource().getYoutube());
            mYouTubePlayer = player;
            mYouTubePlayer.loadVideo(uri.getLastPathSegment());
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Recoverable errors get the library's dialog, whose result comes back through
        // onActivityResult; other errors only show a toast with the result text.
        if (result.isUserRecoverableError()) {
            // RECOVERY_DIALOG_REQUEST is what onActivityResult checks to retry initialisation.
            result.getErrorDialog(getParentActivity(), Utils.RECOVERY_DIALOG_REQUEST)
                    .show();
        } else {
            String errorMessage = String.format(getString(R.string.error_player), result.toString());
            Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the player's recovery dialog
        if (requestCode == Utils.RECOVERY_DIALOG_REQUEST) {
            initYoutubePlayer();
        }
    }

    @Override
    public void onDestroyView() {

        // Cancelling here stops a pending request's callback from running against destroyed views.
        if (mCall != null) mCall.cancel();
        super.onDestroyView();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_freevideo;
    }
}
