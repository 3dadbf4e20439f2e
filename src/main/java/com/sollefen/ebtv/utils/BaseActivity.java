package com.sollefen.ebtv.utils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.model.member.MemberInfoModel;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Base of every screen except JWPlayerActivity. onCreate sets the layout from setContentView(),
 * binds ButterKnife, installs the layout's R.id.toolbar (when there is one) as the action bar and
 * then calls startView(). It also keeps the stored member login and the two push choices.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Key of the member login JSON in the default SharedPreferences. MyFirebaseInstanceIDService
     * reads the same key.
     */
    private static final String MEMBER_LOGIN_KEY = "member_login";
    private static final String SUBSCRIBE_LIVE_EVENT_KEY = "subscribe_live_event";
    private static final String SUBSCRIBE_NEW_CONTENT_KEY = "subscribe_new_content";
    private static final String TOPIC_LIVE_EVENT = "live_event";
    private static final String TOPIC_NEW_CONTENT = "new_content";

    /**
     * This activity itself, handed to ProgressUtils, adapters and the openActivity methods.
     */
    protected BaseActivity mContext;

    private Toolbar mToolbar;
    private AlertDialog internetAlert;
    /**
     * Whether the last internet alert asked for a retry. It decides whether the return from the
     * Settings screen calls requestService again.
     */
    private boolean isInternetRetry;

    @LayoutRes
    protected abstract int setContentView();

    /**
     * Called once from onCreate, after the layout is set and the views are bound.
     */
    protected abstract void startView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(setContentView());
        ButterKnife.bind(this);
        setupToolbar();
        startView();
    }

    /**
     * A layout without R.id.toolbar keeps the window's own action bar, if its theme has one.
     */
    private void setupToolbar() {
        View view = findViewById(R.id.toolbar);
        if (view instanceof Toolbar) {
            mToolbar = (Toolbar) view;
            setSupportActionBar(mToolbar);
        }
    }

    /**
     * Reloads the screen's data. It does nothing unless a screen overrides it.
     */
    protected void requestService() {
    }

    public void setToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            setTitle(title);
        }
    }

    /**
     * Clears the toolbar background and shadow so the content behind it shows through.
     */
    public void setTransparentToolbar() {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(Color.TRANSPARENT);
            ViewCompat.setElevation(mToolbar, 0);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
        }
    }

    /**
     * Shows the not-cancelable internet alert. With retry true, its Retry button and the return
     * from the Settings screen both call requestService again.
     */
    protected void showInternetAlert(@StringRes int message, final boolean retry) {
        if (isFinishing()) {
            return;
        }
        // Only one alert is shown at a time; a newer failure replaces the older alert.
        if (internetAlert != null && internetAlert.isShowing()) {
            internetAlert.dismiss();
        }
        isInternetRetry = retry;
        internetAlert = Utils.getAlertInternetFail(this, message, new Utils.OnInternetRetry() {
            @Override
            public void onInternetRetry() {
                if (retry) {
                    requestService();
                }
            }

            @Override
            public void onBackEventClicked() {
                // Utils forwards Back to the activity after this call.
                isInternetRetry = false;
            }
        }, Utils.INTERNET_ACTIVITY_CODE);
        internetAlert.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Settings screen returns RESULT_CANCELED, so only the request code is checked.
        if (requestCode == Utils.INTERNET_ACTIVITY_CODE && isInternetRetry) {
            isInternetRetry = false;
            requestService();
        }
    }

    @Override
    protected void onDestroy() {
        if (internetAlert != null && internetAlert.isShowing()) {
            internetAlert.dismiss();
        }
        super.onDestroy();
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Returns the stored login parsed from JSON, or null when nothing is stored or the JSON cannot
     * be parsed.
     */
    public MemberInfoModel getMemberLogin() {
        String json = getPreferences().getString(MEMBER_LOGIN_KEY, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, MemberInfoModel.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Stores the member login as it is given, a MemberInfoModel already turned into JSON.
     */
    public void putMemberLogin(String memberJson) {
        getPreferences().edit().putString(MEMBER_LOGIN_KEY, memberJson).apply();
    }

    public void clearMemberLogin() {
        getPreferences().edit().remove(MEMBER_LOGIN_KEY).apply();
    }

    /**
     * Live-event pushes are on until the member turns them off.
     */
    public boolean getSubscribeLiveEvent() {
        return getPreferences().getBoolean(SUBSCRIBE_LIVE_EVENT_KEY, true);
    }

    /**
     * Saves the choice and subscribes or unsubscribes the live-event topic at once.
     */
    public void putSubscribeLiveEvent(boolean isSubscribe) {
        getPreferences().edit().putBoolean(SUBSCRIBE_LIVE_EVENT_KEY, isSubscribe).apply();
        updateSubscribeLiveEvent(isSubscribe);
    }

    public void updateSubscribeLiveEvent(boolean isSubscribe) {
        updateTopic(TOPIC_LIVE_EVENT, isSubscribe);
    }

    /**
     * New-content pushes are on until the member turns them off.
     */
    public boolean getSubscribeNewContent() {
        return getPreferences().getBoolean(SUBSCRIBE_NEW_CONTENT_KEY, true);
    }

    /**
     * Saves the choice and subscribes or unsubscribes the new-content topic at once.
     */
    public void putSubscribeNewContent(boolean isSubscribe) {
        getPreferences().edit().putBoolean(SUBSCRIBE_NEW_CONTENT_KEY, isSubscribe).apply();
        updateSubscribeNewContent(isSubscribe);
    }

    public void updateSubscribeNewContent(boolean isSubscribe) {
        updateTopic(TOPIC_NEW_CONTENT, isSubscribe);
    }

    private void updateTopic(String topic, boolean isSubscribe) {
        if (isSubscribe) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
    }
}
