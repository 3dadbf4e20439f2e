/*
 * Walks the launch flow one screen at a time, printing each screen's class name, its visible texts
 * and the stored location. The walk starts by building LaunchActivity. It then lets the main
 * looper run so timers and server replies arrive, and builds whatever activity the current screen
 * started next. It stops when a screen starts nothing within the waiting window.
 */
package com.sollefen.ebtv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollefen.ebtv.activities.LaunchActivity;
import com.sollefen.ebtv.model.GeoModel;
import com.sollefen.ebtv.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start command (see README): runs LaunchActivity under Robolectric
 * against the stub server and prints each screen that it reaches with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        TestSupport.server();
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        while (activity != null) {
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            GeoModel geo = PreferenceHelper.getGeo(activity);
            System.out.println("  (stored location: " + (geo == null ? "none" : geo.getCountryCode()) + ")");
            // Moves the looper clock ahead 1.5 s, so posts delayed up to that long run.
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            // Up to 100 rounds of 20 ms of real sleep, about 2 s in all, give replies handled on
            // other threads time to post back.
            for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The next screen is built from the class named in the intent, with the intent itself,
            // so it sees the same extras.
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void print(View view) {
        // An invisible view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
