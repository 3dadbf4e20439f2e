/*
 * Shows a launch screen for 1.5 seconds of time spent in the foreground, then looks up the
 * device's location by IP. Whether that lookup succeeds or fails, it opens MainActivity and
 * finishes. onResume and onPause share the time and delay_time fields, so time spent paused does
 * not count toward the wait.
 */
package com.sollefen.ebtv.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Window;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.model.GeoModel;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.PreferenceHelper;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LaunchActivity extends BaseActivity {
    long delay_time;
    /**
     * Holds the remaining delay in milliseconds while paused and a start timestamp while resumed.
     * It starts at the full 1500 ms wait.
     */
    long time = 1500L;
    Handler handler;
    Runnable runnable;

    @Override
    protected int setContentView() {
        return R.layout.activity_launchscreen;
    }

    @Override
    protected void startView() {
        handler = new Handler();

        runnable = new Runnable() {
            @Override
            public void run() {

                // geo locating, once: a later onResume has nothing left to post
                runnable = null;
                loadGeo();
            }
        };
    }

    /**
     * Window features must be requested before any content is set, so this call comes ahead of
     * super.onCreate.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Go on super onCreate
        super.onCreate(savedInstanceState);
    }


    private void loadGeo() {
        // GEOLOCATING
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("ebtv.geo.url", "https://api.ipinfodb.com/v3/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        final RequestAPI mRequestAPI = retrofit.create(RequestAPI.class);
        Call<GeoModel> callCountry = mRequestAPI.getGeoLocation();
        // Both callbacks go on to MainActivity and finish, so a failed lookup only skips saving
        // the location.
        RequestClient.requestService(callCountry, new RequestClient.OnRequestHandler<GeoModel>(mContext) {

            @Override
            protected void onSuccess(Response<GeoModel> response, GeoModel model) {
                PreferenceHelper.saveGeo(LaunchActivity.this, model);
                MainActivity.openActivity(LaunchActivity.this);
                finish();
            }

            @Override
            protected void onFail(int messageRes) {
                MainActivity.openActivity(LaunchActivity.this);
                finish();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: on first resume time is 1500, so the lookup is posted 1500 ms ahead. If the
        // activity pauses 600 ms later, onPause sets time to 1500 - 600 = 900, and the next resume
        // posts it 900 ms ahead.
        delay_time = time;
        if (runnable != null)
            handler.postDelayed(runnable, delay_time);
        // From here until onPause, time holds the moment the countdown started instead of a
        // duration.
        time = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
        // Turns time back into a duration, the delay still remaining after the elapsed foreground
        // time is subtracted.
        time = delay_time - (System.currentTimeMillis() - time);

    }
}
