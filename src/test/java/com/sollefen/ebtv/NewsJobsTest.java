/*
 * Robolectric tests for the news screen inside HomeActivity, the article screen NewsDetailAcivity
 * with its share buttons, and the date-formatting helpers in Utils. The news test opens home on
 * the news menu and waits for 5 highlights and a first page of 10 rows. It then scrolls to the
 * bottom to page in 10 more and a last 4, and takes the server down once to force the error
 * dialog. The article tests start NewsDetailAcivity with a newsId extra and wait until its
 * container becomes visible before checking text, inline images, related news and the intents the
 * share buttons start. dateRules swaps the default time zone and restores it afterwards.
 */
package com.sollefen.ebtv;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollefen.ebtv.activities.HomeActivity;
import com.sollefen.ebtv.activities.MainActivity;
import com.sollefen.ebtv.activities.NewsDetailAcivity;
import com.sollefen.ebtv.fragments.NewsFragment;
import com.sollefen.ebtv.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import stubserver.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16 news, J17 news detail, and the date rules of Utils. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    @Before
    public void setUp() throws Exception {
        // Makes sure the shared test server is available, including after a test that stopped it.
        TestSupport.server();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Scrolls the news list to its very bottom, as a user's drag would end. */
    private static void scrollToBottom(View scroll) {
        // Running the pending main-looper work first lets the layout settle. The scroll target is
        // then the content's bottom minus the viewport height, which is the furthest the view can
        // scroll.
        shadowOf(getMainLooper()).idle();
        scroll.scrollTo(0, ((android.view.ViewGroup) scroll).getChildAt(0).getBottom() - scroll.getHeight());
    }

    @Test
    public void newsShowsHighlightsPagesToTotalPageAndOpensArticles() {
        HomeActivity home = TestSupport.homeAt(R.id.menu_news);
        NewsFragment f = (NewsFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        final View root = f.getView();
        final ViewPager pager = root.findViewById(R.id.news_viewpager);
        final LinearLayout list = root.findViewById(R.id.news_ll_listcontent);
        // The first page holds 10 rows.
        TestSupport.waitFor(() -> list.getChildCount() == 10);
        assertEquals(5, pager.getAdapter().getCount());
        // Lets the pager lay out its pages before child 0 is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("Wei Ruolan defends his World MAX crown", text(pager.getChildAt(0), R.id.image_layout_txt_title));
        assertEquals("Zhengzhou", text(list.getChildAt(0), R.id.news_item_txt_place));

        View scroll = root.findViewById(R.id.news_scrollview);
        // A next page lost on the network takes its progress row out; the next scroll asks for it again.
        ApiServer.shared().stop();
        try {
            scrollToBottom(scroll);
            // Moving one pixel up and back makes the scroll listener see the bottom being reached
            // again.
            scroll.scrollTo(0, scroll.getScrollY() - 1);
            scroll.scrollTo(0, scroll.getScrollY() + 1);
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        } finally {
            // Brings the server back even if the wait fails, so later tests still have it.
            TestSupport.server();
        }
        // The failed page left no progress row behind, so there are still 10 rows.
        assertEquals(10, list.getChildCount());
        // Dismissing the dialog lets the next scroll ask for the page again.
        TestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        scrollToBottom(scroll);
        int bottom = scroll.getScrollY();
        scroll.scrollTo(0, bottom - 1);
        scroll.scrollTo(0, bottom);
        // While the page loads, a progress row sits as the 11th child.
        assertEquals(R.id.progress_layout, list.getChildAt(10).getId());
        assertEquals(11, list.getChildCount());
        // The second page replaces the progress row with 10 rows, for 20 in all.
        TestSupport.waitFor(() -> list.getChildCount() == 20);
        scrollToBottom(scroll);
        // The third page brings only 4 rows, for 24. It is the last page.
        TestSupport.waitFor(() -> list.getChildCount() == 24);
        scrollToBottom(scroll);
        // Past the last page, scrolling adds no progress row and no further rows.
        assertEquals(24, list.getChildCount());
        assertTrue(list.getChildAt(23).getId() != R.id.progress_layout);

        list.getChildAt(23).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailAcivity.class.getName(), open.getComponent().getClassName());
        String lastId = open.getStringExtra("newsId");
        // The first highlight opens article 1, and home stays open, unlike an article opened from
        // another article.
        pager.getChildAt(0).performClick();
        assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("newsId"));
        assertTrue(!"1".equals(lastId) && !home.isFinishing());
    }

    private static NewsDetailAcivity article(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewsDetailAcivity.class).putExtra("newsId", id);
        // setup() runs the activity through create, start and resume. The wait then covers the
        // article's network load.
        final NewsDetailAcivity a = Robolectric.buildActivity(NewsDetailAcivity.class, i).setup().get();
        TestSupport.waitFor(() -> a.findViewById(R.id.news_detail_container).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void newsDetailRendersArticleImagesAndRelatedNews() {
        final NewsDetailAcivity a = article("1");
        View root = a.findViewById(android.R.id.content);
        // The header image loads separately from the text.
        TestSupport.waitFor(() -> ((android.widget.ImageView) a.findViewById(R.id.news_detail_img)).getDrawable() != null);
        assertEquals("Wei Ruolan defends his World MAX crown", text(root, R.id.news_detail_txt_title));
        assertEquals("Zhengzhou", text(root, R.id.news_detail_txt_place));
        assertTrue(text(root, R.id.news_detail_txt_date).length() > 0);
        TextView detail = a.findViewById(R.id.news_detail_txt_detail);
        String body = detail.getText().toString();
        // The body must show &, >, curly quotes, the dash and the pound sign as plain characters.
        assertTrue(body, body.contains("Wei Ruolan kept his title in front of 10,000 fans & a worldwide audience."));
        assertTrue(body, body.contains("\u201cI\u2019m ready for anyone,\u201d he said after the fight \u2014 his 32nd win."));
        assertTrue(body, body.contains("Prize \u00a350,000 > last year\u2019s."));
        final ImageSpan[] images = ((Spanned) detail.getText()).getSpans(0, body.length(), ImageSpan.class);
        assertEquals(1, images.length);
        assertTrue(images[0].getSource().endsWith("/img/news-1-body.png"));
        // The inline image's bounds are set only once it has loaded.
        TestSupport.waitFor(() -> images[0].getDrawable().getBounds().height() > 0);
        // The 320x180 image, narrowed to the text's width, keeps its shape.
        android.graphics.Rect shown = images[0].getDrawable().getBounds();
        assertTrue(shown.width() < 320);
        // Integer division keeps the 320:180 ratio; for example, a width of 300 gives 300 * 180 /
        // 320 = 168.
        assertEquals(shown.width() * 180 / 320, shown.height());

        LinearLayout related = a.findViewById(R.id.news_detail_ll_related_news);
        assertEquals(3, related.getChildCount());
        related.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailAcivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("newsId").length() > 0);
        // Opening a related article finishes the current one.
        assertTrue(a.isFinishing());
    }

    /** Makes pkg look installed with a text/plain share screen. */
    private static void installSharer(String pkg) {
        ComponentName c = new ComponentName(pkg, pkg + ".ShareActivity");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registers the activity and a default-category filter for ACTION_SEND with text/plain, so
        // queries for text sharers find it.
        pm.addActivityIfNotPresent(c);
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            pm.addIntentFilterForActivity(c, filter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void shareButtonsPickTheNamedAppAskToInstallOrMail() {
        // An unrelated sharer is installed too, so the buttons must pick their app by package name
        // rather than take any sharer.
        installSharer("com.example.notes");
        installSharer(Utils.TWITTER_PACKAGE_NAME);
        installSharer(Utils.FACEBOOK_PACKAGE_NAME);
        NewsDetailAcivity a = article("2");

        TestSupport.tap(a.findViewById(R.id.news_detail_img_twitter));
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Utils.TWITTER_PACKAGE_NAME, sent.getComponent().getPackageName());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("news/2"));

        TestSupport.tap(a.findViewById(R.id.news_detail_img_facebook));
        assertEquals(Utils.FACEBOOK_PACKAGE_NAME, shadowOf(a).getNextStartedActivity().getComponent().getPackageName());

        // No Google+ package is installed, so no activity starts and a toast asks for the app
        // instead.
        TestSupport.tap(a.findViewById(R.id.news_detail_img_googleplus));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Please install application.", ShadowToast.getTextOfLatestToast());

        TestSupport.tap(a.findViewById(R.id.news_detail_img_mail));
        Intent mail = shadowOf(a).getNextStartedActivity();
        // The mail button shares by MIME type rather than by package.
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("news/2"));
    }

    @Test
    public void dateRules() {
        // Server dates are yyyy-MM-dd. The day is shown without a leading zero and the month in
        // full, and any other form gives "".
        assertEquals("1 May 1990", Utils.changeServerDateToDisplayDate("1990-05-01"));
        assertEquals("29 February 2000", Utils.changeServerDateToDisplayDate("2000-02-29"));
        assertEquals("", Utils.changeServerDateToDisplayDate("01/05/1990"));
        // Facebook dates are MM/dd/yyyy and are turned into the server's form.
        assertEquals("1990-05-01", Utils.changeFacebookDate("05/01/1990"));
        assertEquals("", Utils.changeFacebookDate("1990-05-01"));
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            // 1500000000 seconds is 02:40 UTC. Adding 43,200 seconds (12 hours) turns AM into PM.
            assertEquals("Fri,July 14 2017 02:40 AM (LOCAL TIME)", Utils.changeDateFormat(1500000000L));
            assertEquals("Fri,July 14 2017 02:40 PM (LOCAL TIME)", Utils.changeDateFormat(1500043200L));
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Bangkok"));
            // The same instant in Bangkok, seven hours ahead of UTC, reads 09:40 AM.
            assertEquals("Fri,July 14 2017 09:40 AM (LOCAL TIME)", Utils.changeDateFormat(1500000000L));
        } finally {
            // Restores the saved zone so that later tests run in the usual default.
            TimeZone.setDefault(saved);
        }
    }
}
