/*
 * Feeds Firebase messages and token refreshes into the app's two Firebase services, then checks
 * what reaches the notification manager and the server's device list. Each message is turned into
 * a service intent and handled by creating the service and sending it one start command; a token
 * refresh goes the same way. After a refresh, the test polls until the asynchronous device post
 * shows up on the server. setUp resets the server so each test starts with no devices.
 */
package com.sollefen.ebtv;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.sollefen.ebtv.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.List;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J23 push message, J24 push token, and the device-name rule the token post uses. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Reset in setUp; refreshAndWait relies on the list holding a single device.
     */
    private ApiServer server;
    private Context app;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private void deliver(RemoteMessage message) {
        // toIntent carries the message fields as extras, and setClass aims the intent straight at
        // the app's service.
        Intent intent = message.toIntent().setClass(app, MyFirebaseMessagingService.class);
        // startCommand with flags 0 and start id 1 runs onStartCommand once, which hands the
        // intent to the messaging callbacks.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void pushMessageNotifiesOnlyWithNotificationPart() {
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The third argument is null, so this message has data only and must post nothing.
        deliver(new RemoteMessage("sender-1", Collections.singletonMap("event_id", "101"), null));
        assertEquals(0, nm.size());

        deliver(new RemoteMessage("sender-1", Collections.singletonMap("event_id", "101"), "Fight night starts now"));
        assertEquals(1, nm.size());
        Notification n = nm.getAllNotifications().get(0);
        assertEquals("Fight night starts now", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The shadow keeps the intent wrapped in the content PendingIntent, so a tap on the
        // notification is expected to open MainActivity.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    private JsonObject refreshAndWait(final String memberId) {
        Intent intent = new Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT)
                .setClass(app, MyFirebaseInstanceIDService.class);
        Robolectric.buildService(MyFirebaseInstanceIDService.class, intent).create().startCommand(0, 1);
        // Both conditions are needed because the post is asynchronous. On a second refresh in the
        // same test, the list must still hold one entry, now carrying the new member id.
        TestSupport.waitFor(() -> server.devices().size() == 1
                && memberId.equals(server.devices().get(0).get("member_id").getAsString()));
        return server.devices().get(0);
    }

    @Test
    public void pushTokenRefreshPostsDeviceTokenAndMember() throws Exception {
        // getDeviceName reads the maker and model from Build, which ShadowBuild sets here.
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G960F");
        TestSupport.signIn("mali@example.com", "malipass1");
        JsonObject device = refreshAndWait("1002");
        assertEquals(FirebaseInstanceId.getInstance().getToken(), device.get("token_udid").getAsString());
        assertEquals("SM-G960F", device.get("device_name").getAsString());
        assertEquals("Samsung SM-G960F", device.get("machine").getAsString());
        assertEquals("Android", device.get("platform").getAsString());

        // Once the stored login is removed, the device is expected to be posted with member id
        // "-1".
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("member_login").commit();
        refreshAndWait("-1");
    }

    @Test
    public void deviceNameJoinsMakerAndModel() {
        // The cases expect this: if the model starts with the maker, letter case included, each
        // word of the model is capitalised and the maker is not repeated. Otherwise the result is
        // the maker with its first letter capitalised, then a space, then the model unchanged. For
        // example, "lge" with "lge nexus 5" gives "Lge Nexus 5", while "Google" with "google
        // pixel" fails the prefix check and gives "Google google pixel".
        String[][] cases = {
                {"samsung", "SM-G960F", "Samsung SM-G960F"},
                {"Google", "Google Pixel", "Google Pixel"},
                {"lge", "lge nexus 5", "Lge Nexus 5"},
                {"google", "Pixel 3", "Google Pixel 3"},
                {"Google", "google pixel", "Google google pixel"},
        };
        for (String[] c : cases) {
            ShadowBuild.setManufacturer(c[0]);
            ShadowBuild.setModel(c[1]);
            assertEquals(c[2], MyFirebaseInstanceIDService.getDeviceName());
        }
    }
}
