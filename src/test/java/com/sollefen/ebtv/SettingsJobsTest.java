/*
 * Opens each settings-style screen from the drawer and checks what it loads or stores: the game
 * and order history web pages, the two notification switches, the account form with its photo
 * upload, and the about links. Login state comes from TestSupport.signIn, which stores the member
 * before a fresh HomeActivity is built. Every helper that needs a screen builds a new one, so it
 * reads the current stored login. Server replies are awaited with TestSupport.waitFor, because the
 * main looper runs only when a test idles it.
 */
package com.sollefen.ebtv;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sollefen.ebtv.activities.HomeActivity;
import com.sollefen.ebtv.activities.MainActivity;
import com.sollefen.ebtv.model.member.MemberInfoModel;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18 game, J19 notification settings, J20 my account, J21 order history, J22 about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Resets ApiServer so that a profile saved or photo uploaded by an earlier test does not
     * change what a later one reads.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.server().reset();
    }

    private static String loadedUrl(Activity a) {
        // The WebView shadow records the last URL it was asked to load, so no page is fetched.
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /**
     * A new home is built on each call, so the URL reflects the login stored at that moment.
     */
    private static String orderHistoryUrl() {
        HomeActivity home = TestSupport.homeAt(R.id.menu_setting);
        TestSupport.tap(home.findViewById(R.id.setting_tab_orderhistory));
        return loadedUrl(home);
    }

    @Test
    public void gameLoadsGameUrlWithMemberIdAndToken() throws Exception {
        // When signed out, member_id and authen_token are sent empty, not left out.
        assertEquals("https://www.fightvideo.example/en/game?member_id=&authen_token=", loadedUrl(TestSupport.homeAt(R.id.menu_game)));
        // After signIn stores the member, a newly built screen picks up id 1002 and the token
        // returned by the server.
        String token = TestSupport.signIn("mali@example.com", "malipass1").getMemberInfo().getAuthen_token();
        assertEquals("https://www.fightvideo.example/en/game?member_id=1002&authen_token=" + token, loadedUrl(TestSupport.homeAt(R.id.menu_game)));
    }

    @Test
    public void orderHistoryLoadsUrlWithMemberIdAndToken() throws Exception {
        assertEquals("https://www.fightvideo.example/en/member/payment-history?member_id=&authen_token=&view=1", orderHistoryUrl());
        String token = TestSupport.signIn("wei@example.com", "weipass22").getMemberInfo().getAuthen_token();
        assertEquals("https://www.fightvideo.example/en/member/payment-history?member_id=1003&authen_token=" + token + "&view=1", orderHistoryUrl());
    }

    private static Set<String> topics() {
        return FirebaseMessaging.getInstance().getSubscribedTopics();
    }

    @Test
    public void notificationSwitchesAreStoredSubscribeAndAppliedAtStart() {
        HomeActivity home = TestSupport.homeAt(R.id.menu_setting);
        // Both topics are expected to be subscribed before any switch is touched.
        assertTrue(topics().contains("live_event") && topics().contains("new_content"));
        TestSupport.tap(home.findViewById(R.id.setting_tab_setting));
        SwitchCompat live = home.findViewById(R.id.setting_config_switch_live);
        SwitchCompat news = home.findViewById(R.id.setting_config_switch_new_content);
        assertTrue(live.isChecked() && news.isChecked());

        // Each click toggles one switch and applies it at once. Live off drops live_event, news
        // off drops new_content, and live on adds live_event back. That leaves live on and news
        // off, which the stored preference confirms.
        live.performClick();
        assertFalse(topics().contains("live_event"));
        assertTrue(topics().contains("new_content"));
        news.performClick();
        assertFalse(topics().contains("new_content"));
        live.performClick();
        assertTrue(topics().contains("live_event"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("subscribe_new_content", true));

        // Moving to another tab and back rebuilds the settings views from storage, which is why
        // the switch is looked up again below.
        TestSupport.tap(home.findViewById(R.id.setting_tab_myaccount));
        TestSupport.tap(home.findViewById(R.id.setting_tab_setting));
        news = home.findViewById(R.id.setting_config_switch_new_content);
        assertFalse(news.isChecked());
        assertTrue(((SwitchCompat) home.findViewById(R.id.setting_config_switch_live)).isChecked());

        // The subscriptions are flipped away from the stored choices here. Starting MainActivity
        // is then expected to restore them from preferences: new_content off and live_event on.
        FirebaseMessaging.getInstance().subscribeToTopic("new_content");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("live_event");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(topics().contains("new_content"));
        assertTrue(topics().contains("live_event"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The URL of the picture Glide was last asked to show in the view. */
    private static Object glideModel(ImageView v) throws Exception {
        // Glide keeps its current request in the view's tag, and the request's private model field
        // holds what it was asked to load.
        Object request = v.getTag();
        java.lang.reflect.Field f = request.getClass().getDeclaredField("model");
        f.setAccessible(true);
        return f.get(request);
    }

    private static int[] avatarSize(String url) throws Exception {
        // The avatar is fetched and decoded with desktop ImageIO, because the test runs on a plain
        // JVM.
        java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.net.URL(url));
        return new int[]{img.getWidth(), img.getHeight()};
    }

    /** Picks an entry of the photo chooser and answers the screen it starts with the given result. */
    private static void pickPhoto(HomeActivity home, int option, Intent result) {
        // The profile picture opens a list dialog; the callers use option 0 for the camera and
        // option 1 for the gallery.
        TestSupport.tap(home.findViewById(R.id.myaccount_img_profile));
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(null, option, option);
        // The chosen option starts an activity for result; receiveResult hands the given intent
        // back to the screen with RESULT_OK.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void myAccountShowsSavesAndUploadsPhoto() throws Exception {
        HomeActivity out = TestSupport.homeAt(R.id.menu_setting);
        // When signed out, the form is gone and its login button leads to MainActivity.
        assertEquals(View.GONE, out.findViewById(R.id.myaccount_ll_content).getVisibility());
        TestSupport.tap(out.findViewById(R.id.myaccount_login));
        assertEquals(MainActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        // Signing in before building the screen lets the new HomeActivity read the stored member.
        MemberInfoModel signed = TestSupport.signIn("somchai@example.com", "secret123");
        final HomeActivity home = TestSupport.homeAt(R.id.menu_setting);
        assertEquals("Somchai", text(home, R.id.myaccount_txt_name));
        assertEquals("somchai@example.com", text(home, R.id.myaccount_txt_email));
        assertEquals("Jaidee", text(home, R.id.myaccount_edt_lastname));
        assertEquals(R.id.myaccount_rb_male, ((RadioGroup) home.findViewById(R.id.myaccount_rg_gender)).getCheckedRadioButtonId());
        assertEquals("1 May 1990", text(home, R.id.myaccount_edt_birthday));

        EditText first = home.findViewById(R.id.myaccount_edt_firstname);
        EditText last = home.findViewById(R.id.myaccount_edt_lastname);
        assertEquals("Somchai", first.getText().toString());
        // A lone space counts as no last name, so the input is checked after trimming.
        last.setText(" ");
        TestSupport.tap(home.findViewById(R.id.myaccount_fl_btn_save));
        assertEquals("Please input your last name", ShadowToast.getTextOfLatestToast());
        // With the first name empty and the last name still blank, the message is about the first
        // name, so the first name is checked before the last.
        first.setText("");
        TestSupport.tap(home.findViewById(R.id.myaccount_fl_btn_save));
        assertEquals("Please input your username", ShadowToast.getTextOfLatestToast());
        // A failed check must not open the confirm dialog that a valid save shows.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        first.setText("Somchat");
        last.setText("Jaidee");
        // A valid save asks for confirmation, and only its positive button sends the update.
        TestSupport.tap(home.findViewById(R.id.myaccount_fl_btn_save));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Somchat", home.getMemberLogin().getMemberInfo().getFirstname());
        String token = signed.getMemberInfo().getAuthen_token();
        // Reading member 1001 back with the same token shows the change reached the server, not
        // only the stored login.
        MemberInfoModel onServer = RequestClient.createService(RequestAPI.class).getMember("1001", token).execute().body();
        assertEquals("Somchat", onServer.getMemberInfo().getFirstname());

        // Storage permissions are granted up front so picking from the gallery is not stopped by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = File.createTempFile("gallery", ".png");
        // The source photo is 400 by 300 pixels.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        pickPhoto(home, 1, new Intent().setData(Uri.fromFile(photo)));
        TestSupport.waitFor(() -> home.getMemberLogin().getMemberInfo().getProfile_pic().contains("/avatars/"));
        String pic = home.getMemberLogin().getMemberInfo().getProfile_pic();
        // Both the 400 by 300 gallery photo and the 300 by 500 camera bitmap are expected to come
        // back as 200 by 200 avatars, whatever their shape.
        assertEquals(200, avatarSize(pic)[0]);
        assertEquals(200, avatarSize(pic)[1]);
        // The new picture must show in both the account form and the drawer header.
        assertEquals(pic, glideModel((ImageView) home.findViewById(R.id.myaccount_img_profile)));
        assertEquals(pic, glideModel((ImageView) home.findViewById(R.id.slide_menu_img_user)));

        // A camera activity with an image-capture filter is registered so the capture intent
        // resolves under Robolectric's package manager.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // The camera option expects its bitmap in the "data" extra of the result.
        pickPhoto(home, 0, new Intent().putExtra("data", Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888)));
        // The wait ends only once the picture URL differs from the one the gallery upload set.
        TestSupport.waitFor(() -> !pic.equals(home.getMemberLogin().getMemberInfo().getProfile_pic()));
        String second = home.getMemberLogin().getMemberInfo().getProfile_pic();
        assertEquals(200, avatarSize(second)[0]);
        assertEquals(200, avatarSize(second)[1]);
    }

    @Test
    public void aboutLinksOpenTheBrowser() {
        HomeActivity home = TestSupport.homeAt(R.id.menu_about);
        // Paired arrays: tapping links[i] must open urls[i] with ACTION_VIEW.
        int[] links = {R.id.about_eb_tv, R.id.about_fight_club, R.id.about_fight_store};
        String[] urls = {"http://www.fightvideo.example", "http://www.fightvideo.example/en/fight-club", "http://www.fightvideo.example/en/store"};
        for (int i = 0; i < links.length; i++) {
            TestSupport.tap(home.findViewById(links[i]));
            Intent browser = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(urls[i], browser.getDataString());
        }
    }
}
