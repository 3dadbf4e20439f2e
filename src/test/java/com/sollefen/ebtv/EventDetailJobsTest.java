/*
 * Exercises KunlunDetailActivity, built either from its createIntent or from an ACTION_VIEW link
 * that the manifest resolves to it. open() waits until the event name is filled in, which shows
 * the server's reply is bound, and then idles briefly for posted work. The tests cover the sign-in
 * and buy round trips through onActivityResult and the stream loaded into the JWPlayerView. They
 * also cover geo blocking, an ended event, three kinds of trailer and a countdown that turns into
 * a live stream. grantAccess and setEventStart change the shared stub server's answers partway
 * through a test.
 */
package com.sollefen.ebtv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.sollefen.ebtv.activities.JWPlayerActivity;
import com.sollefen.ebtv.activities.KunlunDetailActivity;
import com.sollefen.ebtv.activities.SigninActivity;
import com.sollefen.ebtv.activities.VideoWebViewActivity;
import com.sollefen.ebtv.activities.VideoYoutubeActivity;
import com.sollefen.ebtv.activities.WebViewActivity;
import com.sollefen.ebtv.model.GeoModel;
import com.sollefen.ebtv.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: the event detail, opened the way the app opens it (createIntent) or from an app link. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailJobsTest {
    /**
     * Kept in a field so that tests can change access or start times, and so that media() can
     * build URLs from the server's address.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.reset();
    }

    private static KunlunDetailActivity open(Intent intent) {
        KunlunDetailActivity detail = Robolectric.buildActivity(KunlunDetailActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.event_detail_name_txt);
        // The name field stays empty until the detail arrives from the server. A non-empty name
        // marks the screen as bound.
        TestSupport.waitFor(() -> name.getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return detail;
    }

    private static KunlunDetailActivity open(String eventId) {
        return open(KunlunDetailActivity.createIntent(RuntimeEnvironment.getApplication(), eventId));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static String played(Activity a) {
        JWPlayerView player = a.findViewById(R.id.jwplayer);
        // The player's current playlist item is the stream the screen loaded. It is null when
        // nothing was set to play, as for a guest, a blocked event or an ended event.
        return player.getPlaylistItem() == null ? null : player.getPlaylistItem().getFile();
    }

    private static Intent clickAndNext(Activity a, int id) {
        a.findViewById(id).performClick();
        // Returns null when the click started no activity.
        return shadowOf(a).getNextStartedActivity();
    }

    private String media(String path) {
        return server.apiUrl().replace("en/api-v3/", "") + "media/" + path;
    }

    /** Buy on a guest's screen asks to sign in (778); signed in, RESULT_OK reloads the detail. */
    private static void signInThroughBuy(KunlunDetailActivity detail, String email, String password) throws Exception {
        assertEquals(View.VISIBLE, visibility(detail, R.id.buy_btn));
        assertNull(played(detail));
        detail.findViewById(R.id.buy_btn).performClick();
        // Robolectric records startActivityForResult calls. The request code is what ties the
        // later result back to the sign-in branch.
        ShadowActivity.IntentForResult signIn = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(SigninActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals(778, signIn.requestCode);
        // The test signs in directly instead of driving SigninActivity. It then reports RESULT_OK,
        // so the detail reloads under the new login.
        TestSupport.signIn(email, password);
        shadowOf(detail).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        // The reload shows a progress dialog, and its closing marks the reloaded detail as bound.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !progress.isShowing());
    }

    @Test
    public void j11FreeEventFromAppLinkPlaysOnceSignedIn() throws Exception {
        // An app link with ?id= opens the event.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.fightvideo.example/en/event?id=101"));
        // setPackage limits resolution to this app, so resolveActivity answers from the app's own
        // manifest filters.
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(KunlunDetailActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        KunlunDetailActivity detail = open(link);
        assertEquals("Fight League 80: Free Fight Night", text(detail, R.id.event_detail_name_txt));
        assertEquals("Zhengzhou, China", text(detail, R.id.event_detail_location_txt));
        // Only the suffix is fixed, because the date text before it depends on the device's time
        // zone.
        assertTrue(text(detail, R.id.event_detail_date_txt).endsWith(" (LOCAL TIME)"));

        signInThroughBuy(detail, "somchai@example.com", "secret123");
        assertEquals(View.GONE, visibility(detail, R.id.buy_btn));
        // The message argument prints the actual URL if this fails. The sign query shows the
        // stream was signed for this login.
        assertTrue(played(detail), played(detail).startsWith(media("live/kf80/playlist.m3u8") + "?sign="));
        // The fight card as a list of its three bouts.
        RecyclerView card = detail.findViewById(R.id.fight_card_recyclerview);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(3, card.getAdapter().getItemCount());
        // The YouTube trailer.
        Intent trailer = clickAndNext(detail, R.id.watch_trailer_btn);
        assertEquals(VideoYoutubeActivity.class.getName(), trailer.getComponent().getClassName());
        // The trailer URL is passed on unchanged to VideoYoutubeActivity in the url extra.
        assertEquals("https://www.youtube.com/embed/Kf80TrailrA", trailer.getStringExtra("url"));
    }

    @Test
    public void j11PaidEventBuyThenReload() throws Exception {
        // Event 102 is paid. Signing in through Buy does not unlock it, and Buy stays for the
        // purchase step below.
        KunlunDetailActivity detail = open("102");
        signInThroughBuy(detail, "mali@example.com", "malipass1");
        // Signed in but not paid: Buy opens the buy page (777); RESULT_OK reloads.
        detail.findViewById(R.id.buy_btn).performClick();
        ShadowActivity.IntentForResult buy = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(777, buy.requestCode);
        assertEquals(WebViewActivity.class.getName(), buy.intent.getComponent().getClassName());
        // The buy URL carries this account's member id and its current auth token. Only the start
        // is compared, because the token differs on each sign-in.
        assertTrue(buy.intent.getStringExtra("url").startsWith("https://www.fightvideo.example/en/event/102/buy?member_id=1002&authen_token="));
        // Access is granted on the server before RESULT_OK is delivered, so the reload that
        // follows finds the event paid for.
        server.grantAccess("1002", "102");
        shadowOf(detail).receiveResult(buy.intent, Activity.RESULT_OK, new Intent());
        // The stream is set only after the reload's reply arrives, hence the wait.
        TestSupport.waitFor(() -> played(detail) != null);
        assertEquals(View.GONE, visibility(detail, R.id.buy_btn));
        // The Wowza-signed stream.
        assertTrue(played(detail), played(detail).startsWith(media("live/lumpinee/playlist.m3u8") + "?ebtvtokenendtime="));

        // The HLS trailer, and the fight card as an image shown full screen on tap.
        Intent trailer = clickAndNext(detail, R.id.watch_trailer_btn);
        assertEquals(JWPlayerActivity.class.getName(), trailer.getComponent().getClassName());
        assertEquals(media("trailers/102/playlist.m3u8"), trailer.getStringExtra("streamUrl"));
        // This event's fight card is an image instead of a bout list, and tapping it opens a
        // dialog holding fullscreen_image.
        assertEquals(View.VISIBLE, visibility(detail, R.id.fight_card_img));
        detail.findViewById(R.id.fight_card_img).performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        assertTrue(full.findViewById(R.id.fullscreen_image) != null);
    }

    @Test
    public void j11GeoBlockedEndedAndVimeo() throws Exception {
        TestSupport.signIn("wei@example.com", "weipass22");
        // Saves a geo answer with country code th before the screen opens. Event 107 then shows
        // the geo blocking message, with no Buy button and no stream.
        PreferenceHelper.saveGeo(RuntimeEnvironment.getApplication(), new Gson().fromJson("{\"countryCode\":\"th\"}", GeoModel.class));
        KunlunDetailActivity blocked = open("107");
        assertEquals(View.VISIBLE, visibility(blocked, R.id.access_message));
        assertEquals(blocked.getString(R.string.geo_blocking_message), text(blocked, R.id.access_message));
        assertEquals(View.GONE, visibility(blocked, R.id.buy_btn));
        assertNull(played(blocked));

        // Event 105 has ended, so the same message view carries the ended text and nothing plays.
        KunlunDetailActivity ended = open("105");
        assertEquals(View.VISIBLE, visibility(ended, R.id.access_message));
        assertEquals(ended.getString(R.string.event_ended_message), text(ended, R.id.access_message));
        assertNull(played(ended));

        KunlunDetailActivity vimeo = open("104");
        // A trailer from the player.vimeo.com host goes to VideoWebViewActivity, unlike the two
        // other trailer kinds above.
        Intent trailer = clickAndNext(vimeo, R.id.watch_trailer_btn);
        assertEquals(VideoWebViewActivity.class.getName(), trailer.getComponent().getClassName());
        assertEquals("https://player.vimeo.com/video/76979871", trailer.getStringExtra("url"));
    }

    @Test
    public void j11UpcomingCountsDownThenReloadsLive() throws Exception {
        TestSupport.signIn("somchai@example.com", "secret123");
        // Puts event 103's start 12 ahead, in the same seconds unit that LiveJobsTest uses with -3
        // * 24 * 3600 for three days back. The countdown therefore runs out while the test waits.
        server.setEventStart(103, 12);
        KunlunDetailActivity detail = open("103");
        // Wait (within the helper's 10 s) until at most 6 s are left, counting down visibly.
        TestSupport.waitFor(() -> visibility(detail, R.id.item_event_coutdown) == View.VISIBLE
                && text(detail, R.id.item_event_time_second).matches("[1-6]"));
        assertEquals(View.VISIBLE, visibility(detail, R.id.item_event_coutdown));
        // With less than a minute to go, the minute field reads 0.
        assertEquals("0", text(detail, R.id.item_event_time_minute));
        assertNull(played(detail));
        // When the countdown ends, the screen loads a live stream and hides the countdown.
        TestSupport.waitFor(() -> played(detail) != null);
        assertEquals(View.GONE, visibility(detail, R.id.item_event_coutdown));
        assertTrue(played(detail).startsWith(media("live/kf81/playlist.m3u8") + "?sign="));
    }
}
