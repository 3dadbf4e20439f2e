/*
 * Drives the app's player screens, the plain web screen, the main background endpoint and the
 * image parser under Robolectric. It checks that each screen loads the URL handed to it in its
 * intent. It also checks how the native player reacts to pause, resume, rotation and back presses.
 * Every test begins from a HomeActivity built in setUp, which serves as the context for the
 * intents. Screens are started by building the activity from the intent it would receive, not
 * through the system launcher.
 */
package com.sollefen.ebtv;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.sollefen.ebtv.activities.HomeActivity;
import com.sollefen.ebtv.activities.JWPlayerActivity;
import com.sollefen.ebtv.activities.VideoWebViewActivity;
import com.sollefen.ebtv.activities.VideoYoutubeActivity;
import com.sollefen.ebtv.activities.WebViewActivity;
import com.sollefen.ebtv.fragments.LiveFragment;
import com.sollefen.ebtv.model.MainModel;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;
import com.sollefen.ebtv.utils.UrlImageParser;
import com.sollefen.ebtv.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27 players, J28 WebViewActivity, J29 getMainBackground, and UrlImageParser's data URIs. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    /**
     * Built fresh for each test and used as the package context for intents and as the host of the
     * TextView given to UrlImageParser.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.server();
        // setup() runs create, start and resume, so the returned activity is already on screen;
        // the startPage extra opens the live-event page.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent()
                .putExtra("startPage", Utils.START_PAGE.LIVE_EVENT_OPEN_PAGE)).setup().get();
    }

    /**
     * Both halves are sent because an activity runs its back handling on key-up after a tracked
     * key-down, so a lone down press would do nothing; idling afterwards runs whatever the back
     * handling posted.
     */
    private static void pressBack(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The flag is one bit of the window's flags word, so a nonzero result of the mask means the
     * screen is kept on.
     */
    private static boolean screenKeptOn(Activity a) {
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /**
     * Only the "url" extra is set here, so these screens are tested without their own intent
     * helpers.
     */
    private <T extends Activity> ActivityController<T> start(Class<T> type, String url) {
        Intent intent = new Intent(home, type).putExtra("url", url);
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void jwPlayerFullscreenBackAndKeepScreenOn() {
        // Builds the playlist URL from the server's API base so the player is pointed at a file
        // ApiServer serves.
        String url = TestSupport.server().apiUrl() + "media/live/kf80/playlist.m3u8";
        JWPlayerActivity.openActivity(home, url);
        // openActivity only records the intent on home's shadow; popping it and building the
        // player from that exact intent tests the extras openActivity writes.
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<JWPlayerActivity> c = Robolectric.buildActivity(JWPlayerActivity.class, intent).setup();
        JWPlayerActivity player = c.get();
        JWPlayerView view = player.findViewById(R.id.jwplayer);
        assertEquals(url, view.getPlaylistItem().getFile());
        assertEquals(JWPlayerView.PlayState.PLAYING, view.getState());
        assertTrue(screenKeptOn(player));

        // The flag is expected to be off between pause and resume and back on after resume.
        c.pause();
        assertFalse(screenKeptOn(player));
        c.resume();
        assertTrue(screenKeptOn(player));

        // Copying the current configuration and changing only the orientation keeps every other
        // field, so the change counts as a pure rotation.
        Configuration land = new Configuration(player.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(land);
        assertTrue(view.getFullscreen());

        // Order matters: the first back only leaves fullscreen and keeps the activity, and only
        // the second one finishes it.
        pressBack(player);
        assertFalse(view.getFullscreen());
        assertFalse(player.isFinishing());
        pressBack(player);
        assertTrue(player.isFinishing());
    }

    @Test
    public void webAndYoutubePlayersLoadTheirUrl() {
        String page = "https://player.example.org/embed/clip-77";
        VideoWebViewActivity web = start(VideoWebViewActivity.class, page).get();
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // The test expects the id to be the last path segment of the embed URL, with the query
        // string dropped.
        VideoYoutubeActivity yt = start(VideoYoutubeActivity.class, "https://www.youtube.com/embed/dQw4w9WgXcQ?rel=0").get();
        // Idling lets the fragment's posted initialisation run before its player is read.
        shadowOf(Looper.getMainLooper()).idle();
        YouTubePlayerSupportFragment f = (YouTubePlayerSupportFragment)
                yt.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
        assertEquals("dQw4w9WgXcQ", f.getPlayer().getVideoId());
    }

    @Test
    public void webViewShowsPageAndLeaves() {
        String terms = RequestClient.TERM_CONDITION_URL;
        // With START_PAGE.NONE, back finishes with RESULT_OK and starts nothing.
        WebViewActivity none = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.createActivity(home, "Terms", terms, Utils.START_PAGE.NONE)).setup().get();
        assertEquals("Terms", none.getSupportActionBar().getTitle().toString());
        assertEquals(terms, shadowOf((WebView) none.findViewById(R.id.webview)).getLastLoadedUrl());
        pressBack(none);
        assertTrue(none.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(none).getResultCode());
        assertEquals(null, shadowOf(none).getNextStartedActivity());

        // With HOME_OPEN_PAGE the same back press also starts HomeActivity, which is expected to
        // open on LiveFragment.
        WebViewActivity buy = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.createActivity(home, "Buy package", terms, Utils.START_PAGE.HOME_OPEN_PAGE)).setup().get();
        pressBack(buy);
        assertTrue(buy.isFinishing());
        Intent next = shadowOf(buy).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity back = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertTrue(back.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LiveFragment);
    }

    @Test
    public void mainBackgroundComesFromServer() throws Exception {
        // execute() runs the call on the test thread; Retrofit's body() is null for a non-2xx
        // reply, which would fail here with a NullPointerException.
        MainModel model = RequestClient.createService(RequestAPI.class).getMainBackground().execute().body();
        assertEquals("success", model.getStatus());
        // Only the suffix is checked, so the host the server puts in front does not matter.
        assertTrue(model.getBackground().endsWith("/img/mainpage-bg.png"));
    }

    @Test
    public void urlImageParserDecodesBase64DataUri() {
        // Width and height differ on purpose, so swapped bounds would fail the two asserts below.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the encoded PNG on one line, as a data URI allows no line breaks.
        String uri = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        Drawable d = new UrlImageParser(new TextView(home), home).getDrawable(uri);
        assertEquals(3, d.getBounds().width());
        assertEquals(2, d.getBounds().height());
    }
}
