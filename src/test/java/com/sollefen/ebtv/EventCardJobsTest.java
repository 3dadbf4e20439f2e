/*
 * Checks the event card fragment and the screens its buttons open, along with the tab switching in
 * HomeFragment. Each test starts from a reset stub server and a new HomeActivity on the home page.
 * show() fetches one event from the server's live list through the app's own request service. It
 * then places a fresh EventChildFragment in content_frame, replacing the previous card. Button
 * taps are followed by reading the intent Robolectric recorded, and open() builds the target
 * activity only after checking the intent names it. Login state lives in the default shared
 * preferences under member_login, which the tests edit directly for the signed-out and stale-token
 * cases.
 */
package com.sollefen.ebtv;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.sollefen.ebtv.activities.EventInfoActivity;
import com.sollefen.ebtv.activities.FightCardActivity;
import com.sollefen.ebtv.activities.HomeActivity;
import com.sollefen.ebtv.activities.JWPlayerActivity;
import com.sollefen.ebtv.activities.WatchEventActivity;
import com.sollefen.ebtv.activities.WebViewActivity;
import com.sollefen.ebtv.fragments.EventChildFragment;
import com.sollefen.ebtv.fragments.FreeVideoFragment;
import com.sollefen.ebtv.fragments.HomeFragment;
import com.sollefen.ebtv.fragments.LiveFragment;
import com.sollefen.ebtv.model.ChannelEventModel;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;
import com.sollefen.ebtv.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25 event card and the screens it opens; J26 HomeFragment's tabs. */
@RunWith(RobolectricTestRunner.class)
public class EventCardJobsTest {

    /**
     * Rebuilt in setUp for every test, so each test gets its own activity and fragment manager.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.server().reset();
        // HOME_OPEN_PAGE opens the home page, whose content_frame the helpers below replace with
        // the fragment under test.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent()
                .putExtra("startPage", Utils.START_PAGE.HOME_OPEN_PAGE)).setup().get();
    }

    private ChannelEventModel.EventsBean event(int id) throws Exception {
        // execute() makes the request synchronously on the test thread. Each call fetches again,
        // so values compared in the tests are the server's current data. A missing id throws
        // AssertionError naming it, instead of failing later on null.
        List<ChannelEventModel.EventsBean> list = RequestClient.createService(RequestAPI.class)
                .getEventList().execute().body().getLive_events();
        for (ChannelEventModel.EventsBean e : list) {
            if (e.getEvent_id() == id) return e;
        }
        throw new AssertionError("no event " + id);
    }

    private EventChildFragment show(int eventId) throws Exception {
        // The event is handed to the fragment before commitNow, which runs the fragment up to its
        // views at once. The idle afterwards lets any posted binding finish before the tests read
        // the card.
        EventChildFragment f = EventChildFragment.newInstance();
        f.putData(event(eventId));
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return f;
    }

    private Intent clickAndFollow(Activity from, int viewId) {
        // Idles first so that views from the last commit or activity setup are laid out and
        // clickable before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        from.findViewById(viewId).performClick();
        final Activity a = from;
        // A lambda can only capture effectively final locals, so a one-element array carries the
        // intent out. The assignment inside the condition both reads the next started intent and
        // keeps it once it is non-null.
        final Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Registers an app that takes shared text, so the share buttons have somewhere to go. */
    private void addShareTarget() {
        // The component is registered only with the shadow package manager and has no class behind
        // it. It just gives ACTION_SEND a resolvable target.
        ComponentName share = new ComponentName("org.example.share", "org.example.share.ShareActivity");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // addDataType declares a checked exception for a malformed MIME type. For a fixed
            // text/plain it does not occur, so the catch only turns it into an unchecked failure.
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once if the button opened some other screen, before the intent is used to build
        // the expected one.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void eventCardWatchPaths() throws Exception {
        // Signs in first, so that the free event's watch button starts an activity. The signed-out
        // test shows that without a login it only toasts please_login.
        TestSupport.signIn("somchai@example.com", "secret123");

        // Free live event: watch opens WatchEventActivity, whose image plays the stream.
        EventChildFragment f = show(101);
        assertEquals(event(101).getEvent_name(), text(home, R.id.item_event_title));
        // Event 101 is free, so its watch button carries the watch_free label.
        assertEquals(home.getString(R.string.watch_free), text(home, R.id.item_event_btn_watch));
        WatchEventActivity watch = open(WatchEventActivity.class, clickAndFollow(home, R.id.item_event_btn_watch));
        assertEquals(event(101).getEvent_name(), text(watch, R.id.watch_event_txt_title));
        assertEquals(event(101).getLocation(), text(watch, R.id.watch_event_txt_place));
        addShareTarget();
        // The share button sends the event's live page URL as EXTRA_TEXT. It is tapped only after
        // addShareTarget, so the send intent has an activity to resolve to.
        assertEquals(event(101).getLive_page_url(),
                clickAndFollow(watch, R.id.event_btn_share).getStringExtra(Intent.EXTRA_TEXT));
        Intent player = clickAndFollow(watch, R.id.watch_event_img);
        assertEquals(JWPlayerActivity.class.getName(), player.getComponent().getClassName());
        // Only the end of the URL is compared, because its front comes from the stub server's
        // address.
        assertTrue(player.getStringExtra("streamUrl").endsWith("live/kf80/playlist.m3u8"));

        // Free upcoming event: the image says it has not started.
        show(103);
        // show replaced the earlier card, so the watch button id now resolves to event 103's card.
        watch = open(WatchEventActivity.class, clickAndFollow(home, R.id.item_event_btn_watch));
        shadowOf(Looper.getMainLooper()).idle();
        watch.findViewById(R.id.watch_event_img).performClick();
        assertEquals(watch.getString(R.string.event_upcoming), ShadowToast.getTextOfLatestToast());
        // For an event that has not started, the toast is the only outcome and no player is
        // started.
        assertEquals(null, shadowOf(watch).getNextStartedActivity());

        // Paid event: asks, then OK opens WebViewActivity on the buy URL.
        show(102);
        // A paid event starts nothing right away; it shows an AlertDialog. The dialog is waited
        // for because it can appear only after a server reply.
        home.findViewById(R.id.item_event_btn_watch).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so that the positive button's handler runs and starts WebViewActivity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Here the buy URL only has to contain the event id. EventDetailJobsTest checks its full
        // form.
        assertTrue(web.getStringExtra("url").contains("102"));

        // A stored token that a later sign-in replaced: no access, no buy URL, the server's message.
        TestSupport.signIn("somchai@example.com", "secret123");
        // The token saved by this sign-in is read back. The next sign-in issues a newer token, and
        // the older value is then written over it. The card's request therefore carries a token
        // the server no longer accepts.
        String stored = PreferenceManager.getDefaultSharedPreferences(home).getString("member_login", null);
        TestSupport.signIn("somchai@example.com", "secret123");
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("member_login", stored).commit();
        show(101);
        home.findViewById(R.id.item_event_btn_watch).performClick();
        // The toast is waited for rather than asserted at once, because it carries the server's
        // reply text.
        TestSupport.waitFor(() -> "Please sign in to watch this event".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eventCardInfoFightCardAndSignedOut() throws Exception {
        // Removing member_login signs the user out. The watch tap then answers with please_login
        // synchronously and starts nothing.
        PreferenceManager.getDefaultSharedPreferences(home).edit().remove("member_login").commit();
        show(101);
        home.findViewById(R.id.item_event_btn_watch).performClick();
        assertEquals(home.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // The info button works without a login, and its screen shows the event's name and
        // description.
        EventInfoActivity info = open(EventInfoActivity.class, clickAndFollow(home, R.id.item_event_btn_info));
        assertEquals(event(101).getEvent_name(), text(info, R.id.event_info_txt_title));
        assertEquals(event(101).getEvent_description(), text(info, R.id.event_info_txt_detail));
        addShareTarget();
        assertEquals(event(101).getLive_page_url(),
                clickAndFollow(info, R.id.menu_share).getStringExtra(Intent.EXTRA_TEXT));

        // The fight card also opens without a login. Its pager has three pages once the adapter is
        // set.
        final FightCardActivity card = open(FightCardActivity.class, clickAndFollow(home, R.id.item_event_btn_fight_card));
        assertEquals(event(101).getEvent_name(), text(card, R.id.fight_card_item_title));
        final ViewPager pager = card.findViewById(R.id.fight_card_viewpager);
        TestSupport.waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void homeFragmentTabs() {
        // A new HomeFragment replaces the card. It keeps its tab content in home_content of its
        // own child fragment manager.
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, HomeFragment.newInstance()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment f = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // LiveFragment is the default child. The free video tab swaps it out, and the 24/7 tab
        // brings it back.
        assertTrue(child(f) instanceof LiveFragment);
        home.findViewById(R.id.home_tab_freevideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(child(f) instanceof FreeVideoFragment);
        home.findViewById(R.id.home_tab_247).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(child(f) instanceof LiveFragment);
    }

    /**
     * Reads whatever currently sits in home_content. Because each check runs after an idle, it
     * sees the result of the last tab transaction.
     */
    private Fragment child(HomeFragment f) {
        return f.getChildFragmentManager().findFragmentById(R.id.home_content);
    }
}
