/*
 * Shows the details of one free video. startView reads the video id from the launching intent,
 * hides the content container and fetches the video info through RequestClient. On a success
 * status the handler stores the model, and setupView fills the texts, builds the related-video
 * rows, reveals the container and only then initializes the YouTube player fragment. The player
 * callback reads the stored model to choose the video, so player setup must follow a successful
 * load. A failed player init shows either a recovery dialog, whose result retries initialization,
 * or a toast with the reason.
 */
package com.sollefen.ebtv.activities;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.model.VideoInfoModel;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.ProgressUtils;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;
import com.sollefen.ebtv.utils.TextClickableSpan;
import com.sollefen.ebtv.utils.Utils;
import com.sollefen.ebtv.viewholders.ItemVideoHolder;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import retrofit2.Call;
import retrofit2.Response;

public class FreeVideoDetailActivity extends BaseActivity implements YouTubePlayer.OnInitializedListener {

    @BindView(R.id.freevideo_detail_title)
    TextView freevideoDetailTitle;
    @BindView(R.id.freevideo_detail_txt_view)
    TextView freevideoDetailTxtView;
    @BindView(R.id.freevideo_detail_txt_time)
    TextView freevideoDetailTxtTime;
    @BindView(R.id.freevideo_detail_txt_detail)
    TextView freevideoDetailTxtDetail;
    @BindView(R.id.freevideo_ll_related_video)
    LinearLayout freevideoLlRelatedVideo;
    @BindView(R.id.freevideo_detail_ll_container)
    LinearLayout freevideoDetailLlContainer;

    /**
     * Pending info request. It is cancelled before being replaced and again in onDestroy.
     */
    private Call<VideoInfoModel> mCall;
    private RequestClient.OnRequestHandler<VideoInfoModel> onRequestHandler;
    private String videoId;

    /**
     * Set only by a successful response. setupView, toggleTextMore and onInitializationSuccess all
     * read it, so none of them may run before it is set.
     */
    private VideoInfoModel videoInfoModel;

    //Youtube
    private YouTubePlayerSupportFragment mPlayer;
    private YouTubePlayer mYouTubePlayer;

    /**
     * The "videoId" extra key written here must match the key startView reads.
     */
    public static void openActivity(AppCompatActivity activity, String videoId) {
        Intent intent = new Intent(activity, FreeVideoDetailActivity.class);
        intent.putExtra("videoId", videoId);
        activity.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_freevideodetail;
    }

    @Override
    protected void startView() {
        videoId = getIntent().getStringExtra("videoId");

        //Hide content until the video info is loaded
        freevideoDetailLlContainer.setVisibility(View.INVISIBLE);
        // The container becomes visible again in setupView; after a failed or non-success response
        // it stays hidden.
        requestService();
    }

    private void initRequestService() {
        RequestAPI request = RequestClient.createService(RequestAPI.class);

        if (mCall != null)
            mCall.cancel();

        // Each call to initRequestService builds a fresh call for the current videoId and a new
        // handler bound to it.
        mCall = request.getVideoInfo(videoId);

        //Generate OnRequestHandler
        onRequestHandler = new RequestClient.OnRequestHandler<VideoInfoModel>(mContext, ProgressUtils.getInstance(this)) {
            @Override
            protected void onSuccess(Response<VideoInfoModel> response, VideoInfoModel body) {
                // The status is compared ignoring case; any other status leaves the content hidden
                // and shows the server message instead.
                if (body.getStatus().equalsIgnoreCase("success")) {
                    videoInfoModel = body;
                    setupView();
                } else {
                    Toast.makeText(FreeVideoDetailActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onFail(@StringRes int message_id) {
                showInternetAlert(message_id, true);
            }
        };
    }

    @Override
    protected void requestService() {
        initRequestService();
        // A Retrofit Call can run only once, so if this one was already executed or cancelled,
        // clone() gives an unexecuted copy of the same request.
        mCall = (!mCall.isExecuted() && !mCall.isCanceled()) ? mCall : mCall.clone();
        RequestClient.requestService(mCall, onRequestHandler);
    }

    private void setupView() {
        setToolbarTitle(videoInfoModel.getVideosInfo().getVideo_name());

        freevideoDetailTitle.setText(videoInfoModel.getVideosInfo().getVideo_name());
        freevideoDetailTxtView.setText(getString(R.string.view_count, videoInfoModel.getVideosInfo().getView_count()));
        freevideoDetailTxtTime.setText(videoInfoModel.getVideosInfo().getVideo_date());
        freevideoDetailTxtDetail.setText(videoInfoModel.getVideosInfo().getDescription());

        // When the description needs more than four lines, the clickable more/less span needs
        // LinkMovementMethod to receive touches, and the text starts collapsed.
        if (freevideoDetailTxtDetail.getLineCount() > 4) {
            freevideoDetailTxtDetail.setMovementMethod(LinkMovementMethod.getInstance());
            toggleTextMore(true);
        }

        addRelatedVideo();
        freevideoDetailLlContainer.setVisibility(View.VISIBLE);


        //Init video
        initYoutubePlayer();

    }

    /**
     * Switches the description between its shortened form ending in "more"
     * and its full form ending in "less".
     *
     * @param isMore true to show the shortened description
     */
    private void toggleTextMore(final boolean isMore) {
        SpannableStringBuilder spanBuilder;

        int layoutCount = freevideoDetailTxtDetail.getLayout().getLineCount();
        int endKeepText = freevideoDetailTxtDetail.getLayout().getLineEnd(layoutCount <= 3 ? layoutCount - 1 : 3);

        final String moreString = isMore ? "more" : "less";

        if (isMore) {
            // Eight characters are dropped to make room for "... more", which is exactly eight
            // characters long, so the collapsed text fills about the same space as the kept lines.
            spanBuilder = new SpannableStringBuilder(freevideoDetailTxtDetail.getText().subSequence(0, endKeepText - 8) + "... more");
        } else {
            // The expanded form appends "less" directly after the full description, with no
            // separator.
            spanBuilder = new SpannableStringBuilder(videoInfoModel.getVideosInfo().getDescription() + moreString);
        }

        // The last moreString.length() characters become the click target; a click calls this
        // method with the opposite flag, so each tap rebuilds the text from scratch.
        spanBuilder.setSpan(new TextClickableSpan(moreString) {
            @Override
            public void onSpannableClicked(String widgetText) {
                toggleTextMore(!isMore);
            }
        }, spanBuilder.length() - moreString.length(), spanBuilder.length(), 0);

        // The same trailing range is colored red, with exclusive bounds so text inserted at its
        // edges does not take the color.
        spanBuilder.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(this, R.color.color_red)), spanBuilder.length() - moreString.length(),
                spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        freevideoDetailTxtDetail.setText(spanBuilder);

    }

    private void addRelatedVideo() {

        if (freevideoLlRelatedVideo == null)
            return;

        // Clearing first keeps rows from piling up if setupView runs again after another load.
        if (freevideoLlRelatedVideo.getChildCount() > 0) {
            //Clear All view
            freevideoLlRelatedVideo.removeAllViews();
        }

        // One ItemVideoHolder is added per related video, in list order; an empty list adds no
        // rows.
        for (int idx = 0; idx < videoInfoModel.getRelated_videos().size(); idx++) {
            //Init Item view holder
            ItemVideoHolder itemHolder = new ItemVideoHolder(this, true);

            //Set Data to Item view holder
            itemHolder.setId(videoInfoModel.getRelated_videos().get(idx).getVideo_id())
                    .setCoverImage(this, videoInfoModel.getRelated_videos().get(idx).getVideo_thumb())
                    .setTitle(videoInfoModel.getRelated_videos().get(idx).getVideo_name())
                    .setViewCount(videoInfoModel.getRelated_videos().get(idx).getView_count())
                    .setTime(videoInfoModel.getRelated_videos().get(idx).getVideo_date());

            //Add to Layout
            freevideoLlRelatedVideo.addView(itemHolder.getView());

        }

    }

    /**
     * Looks up the player fragment declared in the layout and starts asynchronous initialization;
     * the result arrives in onInitializationSuccess or onInitializationFailure on this activity.
     */
    private void initYoutubePlayer() {
        mPlayer = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
        mPlayer.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    protected void onDestroy() {
        if (mCall != null)
            mCall.cancel();
        super.onDestroy();
    }

    //Youtube listener
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer youTubePlayer, boolean wasRestored) {
        // When the player restored its own state, no new load is made. Otherwise the video id is
        // the last path segment of the source URL, so a link ending in /embed/abc123 loads
        // "abc123".
        if (!wasRestored) {
            Uri link = Uri.parse(videoInfoModel.getVideosInfo().getSource().getYoutube());
            mYouTubePlayer = youTubePlayer;

            mYouTubePlayer.loadVideo(link.getLastPathSegment());
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // RECOVERY_DIALOG_REQUEST links the recovery dialog to onActivityResult, which retries
        // initialization.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, Utils.RECOVERY_DIALOG_REQUEST).show();
        } else {
            // The error_player string is used as a format pattern that receives the failure
            // reason's text.
            String error = String.format(getString(R.string.error_player), errorReason.toString());
            Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //Retry after the recovery dialog
        if (requestCode == Utils.RECOVERY_DIALOG_REQUEST) {
            // Repeats the fragment lookup and initialization after the recovery dialog returns.
            initYoutubePlayer();
        }
    }
}
