/*
 * Covers the fight club schedule, program reminders and the live event grid, each opened from
 * HomeActivity with the startPage extra the app itself uses. fightClub() opens the home page and
 * waits for seven day tabs and a visible panel. scheduleList() finds the selected day's list
 * through the tag that FragmentPagerAdapter gives its pages. Server state is reset before each
 * test and changed through grantAccess and setEventStart. Reminders are checked both in what the
 * server received and in PreferenceHelper's local copy. The grid test reads LiveEventAdapter's
 * private tick list by reflection to check that it has no repeats.
 */
package com.sollefen.ebtv;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sollefen.ebtv.activities.HomeActivity;
import com.sollefen.ebtv.activities.JWPlayerActivity;
import com.sollefen.ebtv.activities.KunlunDetailActivity;
import com.sollefen.ebtv.activities.WebViewActivity;
import com.sollefen.ebtv.adapters.LiveEventAdapter;
import com.sollefen.ebtv.model.ScheduleModel;
import com.sollefen.ebtv.model.member.MemberInfoModel;
import com.sollefen.ebtv.utils.PreferenceHelper;
import com.sollefen.ebtv.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 fight club, J9 reminders and J10 live events, started from HomeActivity as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    /**
     * The shared stub server, kept in a field so that tests can grant access, move event starts
     * and read the reminders it received.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.reset();
    }

    private static HomeActivity home(Utils.START_PAGE page) {
        // HOME_OPEN_PAGE gives the fight club schedule and LIVE_EVENT_OPEN_PAGE the live event
        // grid, as the tests below use them.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("startPage", page);
        return Robolectric.buildActivity(HomeActivity.class, i).setup().get();
    }

    /** Lets layout passes and posted work run on the paused main looper. */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The schedule list of the pager's current page (FragmentPagerAdapter tags its pages by position). */
    private static RecyclerView scheduleList(HomeActivity home) {
        // For a pager with id X whose current item is 2, the tag looked up is
        // android:switcher:X:2. It matches only while the adapter's item ids equal positions.
        ViewPager pager = home.findViewById(R.id.schedule_ll_item);
        // The pager's pages are children of the fragment in content_frame, so they are found in
        // its child manager, not in the activity's.
        Fragment live = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return (RecyclerView) live.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.schedule_ll_item + ":" + pager.getCurrentItem()).getView();
    }

    private static HomeActivity fightClub() {
        HomeActivity home = home(Utils.START_PAGE.HOME_OPEN_PAGE);
        TabLayout tabs = home.findViewById(R.id.schedule_tab_layout);
        // Seven tabs means one per day from today. The visible panel shows that the access check
        // has finished, so its two states can be asserted.
        TestSupport.waitFor(() -> tabs.getTabCount() == 7 && home.findViewById(R.id.schedule_pc_content).getVisibility() == View.VISIBLE);
        frames();
        return home;
    }

    @Test
    public void j8FightClubPanelAndSchedule() throws Exception {
        MemberInfoModel member = TestSupport.signIn("somchai@example.com", "secret123");
        HomeActivity home = fightClub();
        // The member has no 24/7 access, so the not-access panel shows. Sign-up-now opens the buy
        // page with this member's id and token.
        assertEquals(View.VISIBLE, home.findViewById(R.id.schedule_pc_notaccess).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.schedule_pc_access).getVisibility());
        home.findViewById(R.id.package_img_signupnow).performClick();
        Intent buy = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("https://www.fightvideo.example/en/twentyfour-seven/buy?member_id=1001&authen_token="
                + member.getMemberInfo().getAuthen_token(), buy.getStringExtra("url"));

        // One tab per day from today.
        TabLayout tabs = home.findViewById(R.id.schedule_tab_layout);
        // Tab 0 is labelled with today's date, in US form with the weekday above the date, for
        // example Mon then Jan 5.
        String today = new SimpleDateFormat("EEE\nMMM d", Locale.US).format(Calendar.getInstance().getTime());
        assertEquals(today, tabs.getTabAt(0).getText().toString());
        // 10 programs, then 10 more once the list is scrolled to its end.
        RecyclerView list = scheduleList(home);
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to the tenth item reaches the end of the list, which loads the next ten. Two
        // frames give the scroll, the load and the binding time to finish.
        list.smoothScrollToPosition(9);
        frames();
        frames();
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void j8PanelWithAccessAndSignedOut() throws Exception {
        HomeActivity guest = fightClub();
        guest.findViewById(R.id.package_img_signupnow).performClick();
        // A guest's tap only toasts please_login and starts nothing.
        assertEquals(guest.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(guest).getNextStartedActivity());

        MemberInfoModel member = TestSupport.signIn("mali@example.com", "malipass1");
        // The 24/7 channel is granted before the second home is built, so that home shows the
        // access panel, whose thumbnail plays the 24/7 stream.
        server.grantAccess(member.getMemberInfo().getMember_id(), ApiServer.CHANNEL_247);
        HomeActivity home = fightClub();
        assertEquals(View.GONE, home.findViewById(R.id.schedule_pc_notaccess).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.schedule_pc_access).getVisibility());
        home.findViewById(R.id.schedule_pc_thumpvideo).performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(JWPlayerActivity.class.getName(), player.getComponent().getClassName());
        // Built like media() in EventDetailJobsTest: the server root followed by
        // media/247/live/playlist.m3u8.
        assertEquals(server.apiUrl().replace("en/api-v3/", "") + "media/247/live/playlist.m3u8", player.getStringExtra("streamUrl"));
    }

    /** Taps the first program of the given day's tab. */
    private static View tapFirstProgram(HomeActivity home, int day) {
        ((TabLayout) home.findViewById(R.id.schedule_tab_layout)).getTabAt(day).select();
        // A full second lets the tab switch, the page creation and the day's schedule load finish
        // before row 0 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = scheduleList(home).getLayoutManager().findViewByPosition(0);
        row.performClick();
        return row;
    }

    @Test
    public void j9ReminderForLaterProgramOnly() throws Exception {
        MemberInfoModel member = TestSupport.signIn("wei@example.com", "weipass22");
        // A reminder already past is dropped when the schedule loads.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(System.currentTimeMillis() - 86_400_000L);
        // The stale reminder is stored under this member before the schedule loads, and loading
        // drops it. The later check that exactly one reminder is kept depends on that drop.
        PreferenceHelper.getInstance(member).saveRemind(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"program_id\":\"old\",\"start\":\"" + yesterday + "\"}", ScheduleModel.Data.class));
        HomeActivity home = fightClub();
        // Today's first program started at midnight: too soon to remind.
        tapFirstProgram(home, 0);
        // Tapping a program that has already started gives this toast instead of the reminder
        // dialog.
        assertEquals("Can't remind this program.", ShadowToast.getTextOfLatestToast());

        // The first program two days ahead can be reminded.
        View row = tapFirstProgram(home, 2);
        // A later program asks with an AlertDialog. OK sends the reminder to the server, toasts
        // and marks the row with its tick.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> row.findViewById(R.id.schedule_item_txt_remind).getVisibility() == View.VISIBLE);
        List<JsonObject> sent = server.reminders();
        assertEquals(1, sent.size());
        // The server got one reminder, for member 1003, the signed-in account. Its program id must
        // equal the one kept locally.
        assertEquals("1003", sent.get(0).get("member_id").getAsString());
        String programId = sent.get(0).get("program_id").getAsString();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("We will remind you of "));
        List<ScheduleModel.Data> kept = PreferenceHelper.getInstance(member).getRemind(home);
        assertEquals(1, kept.size());
        assertEquals(programId, kept.get(0).getProgram_id());
        // The row now has no click listener, so no second reminder can be asked for.
        assertFalse(row.hasOnClickListeners());
        // Bound again, as when scrolled back into view, the row keeps its tick.
        RecyclerView list = scheduleList(home);
        // notifyDataSetChanged rebinds every row, as a scroll back would, and the frames call lets
        // the rebind run.
        list.getAdapter().notifyDataSetChanged();
        frames();
        View again = list.getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, again.findViewById(R.id.schedule_item_txt_remind).getVisibility());
        assertFalse(again.hasOnClickListeners());
    }

    @Test
    public void j9SignedOutOkSendsNothing() {
        // No one is signed in here, so OK only closes the dialog. No progress dialog appears and
        // the server receives no reminder.
        HomeActivity home = fightClub();
        tapFirstProgram(home, 2);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frames();
        assertFalse(ask.isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(server.reminders().isEmpty());
    }

    private static String countdown(View row) {
        // Joins the month, day, hour, minute and second fields, each followed by a comma. With 1
        // minute 30 seconds left it reads 0,0,0,1,30, which the regex in the grid test matches.
        StringBuilder s = new StringBuilder();
        int[] ids = {R.id.item_event_time_month, R.id.item_event_time_day, R.id.item_event_time_hour,
                R.id.item_event_time_minute, R.id.item_event_time_second};
        for (int id : ids) {
            s.append(((TextView) row.findViewById(id)).getText()).append(',');
        }
        return s.toString();
    }

    @Test
    public void j10LiveEventsGridCountdownAndTaps() throws Exception {
        HomeActivity home = home(Utils.START_PAGE.LIVE_EVENT_OPEN_PAGE);
        RecyclerView grid = home.findViewById(R.id.event_viewpager);
        // Six events are listed once the reply is bound, and the frames call lays out the first
        // rows.
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 6);
        frames();
        // Sorted by start: 107, 101, 102, 103 (in 2 minutes), 104 (in 3 days), 108 (coming soon).
        grid.smoothScrollToPosition(3);
        frames();
        View upcoming = grid.getLayoutManager().findViewByPosition(3);
        assertEquals("Fight League 81: Countdown", ((TextView) upcoming.findViewById(R.id.item_event_title)).getText().toString());
        // Under 2 minutes to go (months, days, hours, minutes, seconds), ticking every second.
        TestSupport.waitFor(() -> countdown(upcoming).matches("0,0,0,[01],\\d+,"));
        assertEquals(View.VISIBLE, upcoming.findViewById(R.id.item_event_coutdown).getVisibility());
        String first = countdown(upcoming);
        // The text must change from its first reading, which shows the countdown ticks on its own.
        TestSupport.waitFor(() -> !countdown(upcoming).equals(first));
        // Bound again, each row's countdown is still listed once for the tick.
        grid.getAdapter().notifyDataSetChanged();
        frames();
        // onTimeUpdateList is private, so it is read by reflection. A HashSet drops repeats, so
        // the sizes differ if a rebind added a row twice; for example, three entries with one
        // repeat give a set of two.
        Field updates = LiveEventAdapter.class.getDeclaredField("onTimeUpdateList");
        updates.setAccessible(true);
        List<?> ticks = (List<?>) updates.get(grid.getAdapter());
        assertEquals(new HashSet<>(ticks).size(), ticks.size());
        // The counting-down event opens its detail, with event_id 103.
        upcoming.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(KunlunDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("event_id"));

        grid.smoothScrollToPosition(5);
        frames();
        // Position 5 is the coming-soon event. A tap there toasts and starts no activity.
        grid.getLayoutManager().findViewByPosition(5).performClick();
        assertEquals(home.getString(R.string.event_upcoming), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void j10EmptyListShowsMessage() {
        for (int id : new int[]{101, 102, 103, 104, 107, 108}) {
            // Moves each of the six events 3 * 24 * 3600 = 259200 seconds back, so none is live or
            // upcoming and the grid is empty.
            server.setEventStart(id, -3 * 24 * 3600);
        }
        HomeActivity home = home(Utils.START_PAGE.LIVE_EVENT_OPEN_PAGE);
        TextView empty = home.findViewById(R.id.event_empty_content);
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.no_live_event), empty.getText().toString());
        // The content area is hidden while the empty message shows.
        assertEquals(View.GONE, home.findViewById(R.id.event_content).getVisibility());
    }
}
