/*
 * Entry screen shown after launch. If a saved member login exists, it calls the member API with
 * the stored id and token. On a "success" status it saves the returned member as JSON and goes to
 * HomeActivity; otherwise it shows the server message. With no saved login, it plays a looping
 * bundled video on a SurfaceView behind buttons for register, sign-in and skip. Any pending
 * request is cancelled and the player released when the activity is destroyed.
 */
package com.sollefen.ebtv.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.model.member.MemberInfoModel;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.ProgressUtils;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;
import com.sollefen.ebtv.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity {


    public static void openActivity(AppCompatActivity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
    /**
     * One player exists per live surface: surfaceCreated creates it, and surfaceDestroyed or
     * onDestroy releases it and nulls it.
     */
    private  MediaPlayer mMediaPlayer;
    @BindView(R.id.main_progressBar)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.bg_video_view)
    SurfaceView mVideoView;
    private SurfaceHolder mSurfaceHolder;

    @Override
    protected int setContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void startView() {
        updateSubscribeLiveEvent(getSubscribeLiveEvent());
        updateSubscribeNewContent(getSubscribeNewContent());
        requestService();
    }

    private MemberInfoModel memberModel;
    private Call<MemberInfoModel> mCall;
    private RequestClient.OnRequestHandler<MemberInfoModel> onRequestHandler;

    /**
     * Check autologin
     */
    private boolean checkAutoLogin() {
        // The stored login is read only while no model is cached, so later calls reuse the first
        // non-null result.
        if (memberModel == null) {
            memberModel = getMemberLogin();
        }
        return memberModel != null;
    }

    private void initRequestService() {
        RequestAPI requestAPI = RequestClient.createService(RequestAPI.class);
        // Any earlier call is cancelled before being replaced, so its response cannot reach the
        // new handler.
        if (mCall != null) {
            mCall.cancel();
        }
        // Only reached after checkAutoLogin returned true, so memberModel is non-null here.
        mCall = requestAPI.getMember(memberModel.getMemberInfo().getMember_id(), memberModel.getMemberInfo().getAuthen_token());
        onRequestHandler = new RequestClient.OnRequestHandler<MemberInfoModel>(mContext, ProgressUtils.getInstance(MainActivity.this)) {

            @Override
            protected void onSuccess(Response<MemberInfoModel> response, MemberInfoModel model) {
                // The status is compared ignoring case, so "SUCCESS" or "Success" also counts as a
                // success.
                if (model.getStatus().equalsIgnoreCase("success")) {
                    // Saves the fresh response as JSON in place of the stored login before leaving
                    // for the home screen.
                    putMemberLogin(new Gson().toJson(model));
                    HomeActivity.openActivity(MainActivity.this, Utils.START_PAGE.HOME_OPEN_PAGE);
                    finish();
                } else {
                    Toast.makeText(MainActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onFail(@StringRes int messageRes) {
                showInternetAlert(messageRes, true);
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops a late response from opening HomeActivity or showing a toast from
        // a destroyed activity.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
    }
}

    private void autoLogin() {
        // A Retrofit Call can be executed only once, so a call that has already run or been
        // cancelled is swapped for a fresh clone before it is enqueued.
        mCall = !mCall.isExecuted() && !mCall.isCanceled() ? mCall : mCall.clone();
        RequestClient.requestService(mCall, onRequestHandler);
    }

    @Override
    public void requestService() {
            if (checkAutoLogin()) {
                initRequestService();
                autoLogin();
        } else {
            // The player is set up only when the surface exists, because setDisplay needs a live
            // SurfaceHolder.
            mSurfaceHolder=mVideoView.getHolder();
            mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    mMediaPlayer=new MediaPlayer();
                    mMediaPlayer.setDisplay(mSurfaceHolder);
                    try {
                        // Builds an android.resource URI from the package name and the raw
                        // resource id of the bundled video.
                        String fileName = "android.resource://" + getPackageName() + "/" +R.raw.bg_video ;
                        mMediaPlayer.setDataSource(mContext, Uri.parse(fileName));
                        mMediaPlayer.prepare();
                        // Looping and playback start in onPrepared. An IOException from
                        // setDataSource or prepare is only printed, which leaves the screen
                        // without a video.
                        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.setLooping(true);
                                mp.start();
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    // surfaceCreated makes a new player when the surface comes back.
                    if (mMediaPlayer != null) {
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                }
            });
        }
    }

    /**
     * Register and sign-in keep this screen on the back stack; skip finishes it, so back from home
     * does not return here.
     */
    @OnClick({R.id.main_btn_register, R.id.main_btn_signin, R.id.main_btn_skip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_btn_register:
                RegisterActivity.openActivity(this);
                break;
            case R.id.main_btn_signin:
                SigninActivity.openActivity(this);
                break;
            case R.id.main_btn_skip:
                HomeActivity.openActivity(this, Utils.START_PAGE.HOME_OPEN_PAGE);
                finish();
                break;
        }
    }
}
