/*
 * Starts LaunchActivity with the stub server running and lets its delayed work run. It then checks
 * that the activity finished, started MainActivity and saved the geo service's answer, whose
 * country code reads back as TH. TestSupport.server() is called first so the server is up before
 * the activity asks it.
 */
package com.sollefen.ebtv;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sollefen.ebtv.activities.LaunchActivity;
import com.sollefen.ebtv.activities.MainActivity;
import com.sollefen.ebtv.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the launcher waits, asks the geo service, stores the answer and opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchStoresGeoAndOpensMain() {
        TestSupport.server();
        final LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertNotNull(activity.findViewById(android.R.id.content));
        // Runs 1.5 s of queued main-thread work to cover the launcher's wait. Finishing can still
        // depend on the geo reply, hence the waitFor that follows.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        TestSupport.waitFor(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("TH", PreferenceHelper.getGeo(activity).getCountryCode());
    }
}
