/*
 * Drives the Channels screen end to end under Robolectric. HomeActivity starts on the live-event
 * page, and its drawer runs the Channels item. The first channel row is tapped, and the
 * KunlunActivity intent it records is built into a second activity. That channel page is then
 * checked for its header and for its pager of upcoming events, with a different tap result per
 * page. Last come its replay list and the KunlunDetailActivity that a replay opens. The stub
 * server is reset before the test, so the event data starts from the same state.
 */
package com.sollefen.ebtv;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sollefen.ebtv.activities.HomeActivity;
import com.sollefen.ebtv.activities.KunlunActivity;
import com.sollefen.ebtv.activities.KunlunDetailActivity;
import com.sollefen.ebtv.fragments.KunlunEventChildFragment;
import com.sollefen.ebtv.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J12: the Channels drawer item, then a channel's page (KunlunActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {

    @Before
    public void setUp() {
        // The server object comes from TestSupport and is shared, so it is reset before each test.
        // This keeps start times or access changed by an earlier test from reaching this one.
        TestSupport.server().reset();
    }

    private static void frames() {
        // Advances the paused main looper by 300 ms so that queued layout passes and posted
        // callbacks run. Until then, new list rows and pager pages have no views to look up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and a null pointer if the view lacks
     * that id.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View page(ViewPager pager, int position) {
        // Reaches a pager page through the adapter's getItem and returns that fragment's view. The
        // cast assumes the channel pager's adapter is a support FragmentStatePagerAdapter.
        return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    @Test
    public void j12ChannelsThenChannelPage() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("startPage", Utils.START_PAGE.LIVE_EVENT_OPEN_PAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, start).setup().get();
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.menu_channels, 0);
        frames();
        RecyclerView channels = home.findViewById(R.id.recyclerview);
        // The channel list fills from the server reply, so its count is waited for. The frames
        // call that follows lets the rows lay out, so that findViewByPosition(0) returns a view.
        TestSupport.waitFor(() -> channels.getAdapter().getItemCount() == 3);
        frames();
        View first = channels.getLayoutManager().findViewByPosition(0);
        assertEquals("Fight League", text(first, R.id.channel_name));
        first.performClick();
        // Robolectric only records the started intent. The test builds KunlunActivity from that
        // same intent, so the channel page reads the extras that the row click put in.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(KunlunActivity.class.getName(), next.getComponent().getClassName());

        KunlunActivity channel = Robolectric.buildActivity(KunlunActivity.class, next).setup().get();
        assertEquals("Fight League", text(channel.getWindow().getDecorView(), R.id.channel_name_txt));
        assertEquals("Kickboxing", text(channel.getWindow().getDecorView(), R.id.channel_type_txt));
        ViewPager pager = channel.findViewById(R.id.viewpager);
        // The pager gets its adapter only once the channel's events arrive, so the count is read
        // after the adapter is non-null.
        TestSupport.waitFor(() -> pager.getAdapter() != null);
        frames();
        // Upcoming (not ended) events by start: 101 (live now), 103 (in 2 minutes), 108 (coming soon).
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((TabLayout) channel.findViewById(R.id.dot_tab_layout)).getTabCount());
        assertEquals("Fight League 80: Free Fight Night", text(page(pager, 0), R.id.item_event_title));
        pager.setCurrentItem(1);
        frames();
        View upcoming = page(pager, 1);
        // Page 1 is the event due in about two minutes. Its countdown shows, and the minute field
        // reads 1 or 0, depending on how much time has passed.
        TestSupport.waitFor(() -> upcoming.findViewById(R.id.item_event_coutdown).getVisibility() == View.VISIBLE
                && text(upcoming, R.id.item_event_time_minute).matches("[01]"));
        upcoming.findViewById(R.id.event_item_img_cover).performClick();
        // Tapping an event that is still counting down opens its detail, carrying event_id 103.
        assertEquals("103", shadowOf(channel).getNextStartedActivity().getStringExtra("event_id"));
        pager.setCurrentItem(2);
        frames();
        page(pager, 2).findViewById(R.id.event_item_img_cover).performClick();
        // Page 2, the coming-soon event, answers a tap with the upcoming toast only. The null
        // check proves that no activity was started.
        assertEquals(channel.getString(R.string.event_upcoming), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(channel).getNextStartedActivity());
        // Page 0 is past the pager's offscreen limit: its fragment goes, and comes back when shown.
        assertEquals(2, channel.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof KunlunEventChildFragment).count());
        // Moving back to page 0 makes the pager create its fragment again. The title check shows
        // the rebuilt page holds the same event.
        pager.setCurrentItem(0);
        frames();
        assertEquals("Fight League 80: Free Fight Night", text(page(pager, 0), R.id.item_event_title));

        // Replays: 105 (ended two days ago), then 106.
        RecyclerView replays = channel.findViewById(R.id.recyclerview);
        // The past-event section must be visible because this channel has ended events, and the
        // list holds two of them.
        assertEquals(View.VISIBLE, channel.findViewById(R.id.kunlun_past_event).getVisibility());
        assertEquals(2, replays.getAdapter().getItemCount());
        View replay = replays.getLayoutManager().findViewByPosition(0);
        assertEquals("Fight League 79", text(replay, R.id.item_kunlun_video_title));
        // A replay tap opens KunlunDetailActivity with the ended event's id, 105, as the event_id
        // extra.
        replay.performClick();
        Intent detail = shadowOf(channel).getNextStartedActivity();
        assertEquals(KunlunDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("105", detail.getStringExtra("event_id"));
    }
}
