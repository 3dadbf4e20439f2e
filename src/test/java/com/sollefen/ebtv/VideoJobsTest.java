/*
 * Checks the free-video screens against the videos ApiServer serves. These are the featured page
 * with its three sections, the paged "more" grid and the video detail screen with its expandable
 * text, related videos and offline retry. Screens open each other through intents, which the tests
 * pop from the shadow and build by hand. Every asynchronous step is awaited through a visible
 * container or through the adapter count.
 */
package com.sollefen.ebtv;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.sollefen.ebtv.activities.FreeVideoDetailActivity;
import com.sollefen.ebtv.activities.FreeVideoMoreActivity;
import com.sollefen.ebtv.activities.HomeActivity;
import com.sollefen.ebtv.activities.MainActivity;
import com.sollefen.ebtv.fragments.FreeVideoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 free video, J14 more videos, J15 video detail. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    @Before
    public void setUp() throws Exception {
        // Only makes sure the server is running; it is not reset, since these tests only read
        // videos.
        TestSupport.server();
    }

    private static FreeVideoFragment freeVideo(HomeActivity home) {
        final FreeVideoFragment f = (FreeVideoFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The container becomes visible only once the videos have loaded, so the wait makes the
        // sections safe to read.
        TestSupport.waitFor(() -> f.getView().findViewById(R.id.freevideo_ll_container).getVisibility() == View.VISIBLE);
        return f;
    }

    private static String title(View item) {
        return ((TextView) item.findViewById(R.id.freevideo_item_txt_title)).getText().toString();
    }

    /**
     * Pops the intent, so each started activity is returned only once.
     */
    private static Intent next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void freeVideoShowsFeaturedSectionsDetailAndMore() {
        HomeActivity home = TestSupport.homeAt(R.id.menu_free_video);
        FreeVideoFragment f = freeVideo(home);
        // The player sits inside FreeVideoFragment, so it is looked up in the fragment's child
        // manager.
        final YouTubePlayerSupportFragment yt = (YouTubePlayerSupportFragment) f.getChildFragmentManager().findFragmentById(R.id.youtube_fragment);
        TestSupport.waitFor(() -> yt.getPlayer() != null && yt.getPlayer().getVideoId() != null);
        assertEquals("Kf80HiLite1", yt.getPlayer().getVideoId());

        View v = f.getView();
        LinearLayout rec = v.findViewById(R.id.freevideo_ll_recommended_video);
        LinearLayout fig = v.findViewById(R.id.freevideo_ll_fight_video);
        LinearLayout evt = v.findViewById(R.id.freevideo_ll_event_video);
        assertEquals(4, rec.getChildCount());
        assertEquals(4, fig.getChildCount());
        assertEquals(4, evt.getChildCount());
        assertEquals("Fight League 80: full highlights", title(rec.getChildAt(0)));
        assertEquals("Wei Ruolan: the champion's routine", title(fig.getChildAt(0)));
        assertEquals("Fight League 79 recap", title(evt.getChildAt(2)));
        // The count here is followed by the singular "view", while the detail screen uses "views".
        assertEquals("125034 view", ((TextView) rec.getChildAt(0).findViewById(R.id.freevideo_item_txt_view)).getText().toString());

        // A plain click is enough for the first tap; the taps below use TestSupport.tap so the
        // looper runs between them and the debouncer accepts each one.
        fig.getChildAt(1).performClick();
        Intent detail = next(home);
        assertEquals(FreeVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("v202", detail.getStringExtra("videoId"));
        assertTrue(!home.isFinishing());

        // Paired arrays: each "more" button must send its own video_type.
        int[] ids = {R.id.freevideo_more_recommended, R.id.freevideo_more_fighter, R.id.freevideo_more_event};
        String[] types = {"recommended", "fighters", "events"};
        for (int i = 0; i < ids.length; i++) {
            TestSupport.tap(v.findViewById(ids[i]));
            Intent more = next(home);
            assertEquals(FreeVideoMoreActivity.class.getName(), more.getComponent().getClassName());
            assertEquals(types[i], more.getStringExtra("video_type"));
        }
    }

    /** Flings the grid as a user would and lets it settle. */
    private static void fling(RecyclerView rv) {
        // Flings downward at 8000 px/s, then runs 40 steps of 50 ms, which is 2 s of looper time,
        // so scrolling ends and any paging it triggers is requested.
        rv.fling(0, 8000);
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    @Test
    public void moreVideosPagesInTwoColumnsUntilAnEmptyPage() {
        HomeActivity home = TestSupport.homeAt(R.id.menu_free_video);
        TestSupport.tap(freeVideo(home).getView().findViewById(R.id.freevideo_more_recommended));
        FreeVideoMoreActivity more = Robolectric.buildActivity(FreeVideoMoreActivity.class, next(home)).setup().get();
        final RecyclerView rv = more.findViewById(R.id.recycleview);
        // The first page holds 10 videos.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        shadowOf(getMainLooper()).idle();
        assertEquals("RECOMMENDED", more.getSupportActionBar().getTitle().toString());
        View first = rv.getLayoutManager().findViewByPosition(0);
        View second = rv.getLayoutManager().findViewByPosition(1);
        // The same top and a larger left edge put items 0 and 1 side by side in the first row.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() > first.getLeft());
        assertEquals("Fight League 80: full highlights", title(first));

        fling(rv);
        // Trace: 10 plus the next page's 4 gives 14. Waiting for view type 0 at position 13 as
        // well as the count keeps the next fling from starting too early.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 14 && rv.getAdapter().getItemViewType(13) == 0);
        fling(rv);
        TestSupport.waitFor(() -> rv.getAdapter().getItemViewType(rv.getAdapter().getItemCount() - 1) == 0);
        assertEquals(14, rv.getAdapter().getItemCount());
        // After a page comes back empty, further flings must request nothing, so the count stays
        // at 14.
        fling(rv);
        assertEquals(14, rv.getAdapter().getItemCount());

        // Position 13 is the last video, which opens v114.
        rv.getLayoutManager().findViewByPosition(13).performClick();
        Intent detail = next(more);
        assertEquals(FreeVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("v114", detail.getStringExtra("videoId"));
        // A tap on a row while the list is changing (it has no position then) opens nothing.
        View row = rv.getLayoutManager().findViewByPosition(12);
        rv.getAdapter().notifyDataSetChanged();
        row.performClick();
        assertNull(next(more));
    }

    /** Taps the clickable word at the end of the text. */
    private static void clickTail(TextView t) {
        android.text.Spanned text = (android.text.Spanned) t.getText();
        // Only the span at the very last character is looked at, which is the more/less word.
        android.text.style.ClickableSpan[] spans = text.getSpans(text.length() - 1, text.length(), android.text.style.ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(t);
    }

    private static FreeVideoDetailActivity detail(String id) {
        // Built with the application context so the detail screen can be opened without a parent
        // screen.
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FreeVideoDetailActivity.class).putExtra("videoId", id);
        return Robolectric.buildActivity(FreeVideoDetailActivity.class, i).setup().get();
    }

    @Test
    public void videoDetailShowsInfoToggleRelatedAndPlayer() {
        final FreeVideoDetailActivity a = detail("v101");
        TestSupport.waitFor(() -> a.findViewById(R.id.freevideo_detail_ll_container).getVisibility() == View.VISIBLE);
        assertEquals("Fight League 80: full highlights", ((TextView) a.findViewById(R.id.freevideo_detail_title)).getText().toString());
        assertEquals("125034 views", ((TextView) a.findViewById(R.id.freevideo_detail_txt_view)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.freevideo_detail_txt_time)).getText().length() > 0);
        TextView desc = a.findViewById(R.id.freevideo_detail_txt_detail);
        // Collapsed text ends with "... more" and hides the tail. One tap shows the full text
        // ending in "less", and a second tap collapses it again.
        assertTrue(desc.getText().toString().endsWith("... more"));
        assertTrue(!desc.getText().toString().contains("interviews"));
        clickTail(desc);
        assertTrue(desc.getText().toString().endsWith("interviews.less"));
        clickTail(desc);
        assertTrue(desc.getText().toString().endsWith("... more"));
        final YouTubePlayerSupportFragment yt = (YouTubePlayerSupportFragment) a.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
        TestSupport.waitFor(() -> yt.getPlayer() != null && "Kf80HiLite1".equals(yt.getPlayer().getVideoId()));
        LinearLayout related = a.findViewById(R.id.freevideo_ll_related_video);
        assertEquals(4, related.getChildCount());
        assertEquals("Top 10 spinning back fists", title(related.getChildAt(0)));
        // Opening a related video starts a new detail screen for v102 and finishes this one.
        related.getChildAt(0).performClick();
        assertEquals("v102", next(a).getStringExtra("videoId"));
        assertTrue(a.isFinishing());

        // For an id the server does not know, a toast is shown and the container stays INVISIBLE.
        final FreeVideoDetailActivity unknown = detail("v999");
        TestSupport.waitFor(() -> "This video is no longer available".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(View.INVISIBLE, unknown.findViewById(R.id.freevideo_detail_ll_container).getVisibility());
    }

    @Test
    public void videoDetailOfflineAlertRetriesOnReturnFromSettings() throws Exception {
        // BASE_URL is swapped through reflection so the load fails and the offline alert appears.
        // The finally block restores it even if the wait times out, so later tests still reach the
        // server.
        java.lang.reflect.Field base = com.sollefen.ebtv.utils.RequestClient.class.getDeclaredField("BASE_URL");
        base.setAccessible(true);
        Object online = base.get(null);
        base.set(null, "http://127.0.0.1:1/en/api-v3/");
        final FreeVideoDetailActivity a;
        try {
            a = detail("v102");
            TestSupport.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        } finally {
            // It is restored before the retry below, so that retry goes to the real server.
            base.set(null, online);
        }
        android.support.v7.app.AlertDialog alert = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TestSupport.tap(alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_SETTINGS, settings.intent.getAction());
        // RESULT_CANCELED is expected to retry the load as well, so coming back from settings
        // reloads whatever the result.
        shadowOf(a).receiveResult(settings.intent, android.app.Activity.RESULT_CANCELED, null);
        TestSupport.waitFor(() -> a.findViewById(R.id.freevideo_detail_ll_container).getVisibility() == View.VISIBLE);
        // This title belongs to v102, which confirms the retry loaded the requested video.
        assertEquals("Top 10 spinning back fists", ((TextView) a.findViewById(R.id.freevideo_detail_title)).getText().toString());
    }
}
