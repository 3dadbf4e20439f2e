/*
 * Robolectric tests that drive the account screens end to end against the local API server reached
 * through TestSupport and ApiServer. Each test builds an activity, taps its views, takes the
 * intent it started and builds the next activity from it, so one screen leads to the next much as
 * it does on a device. Replies arrive off the main thread, so the tests poll with
 * TestSupport.waitFor rather than asserting at once. The signed-in member sits in the default
 * SharedPreferences under "member_login" as JSON, and the private helpers read and write it
 * directly. Tests that stop the shared server call TestSupport.server() in a finally block, so the
 * steps after them still get replies.
 */
package com.sollefen.ebtv;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;

import com.facebook.FacebookStandInUser;
import com.google.gson.Gson;
import com.sollefen.ebtv.activities.HomeActivity;
import com.sollefen.ebtv.activities.LaunchActivity;
import com.sollefen.ebtv.activities.MainActivity;
import com.sollefen.ebtv.activities.RegisterActivity;
import com.sollefen.ebtv.activities.SigninActivity;
import com.sollefen.ebtv.activities.WebViewActivity;
import com.sollefen.ebtv.fragments.AboutFragment;
import com.sollefen.ebtv.fragments.ChannelsFragment;
import com.sollefen.ebtv.fragments.EventFragment;
import com.sollefen.ebtv.fragments.FreeVideoFragment;
import com.sollefen.ebtv.fragments.LiveFragment;
import com.sollefen.ebtv.fragments.NewsFragment;
import com.sollefen.ebtv.fragments.SettingFragment;
import com.sollefen.ebtv.fragments.WebViewFragment;
import com.sollefen.ebtv.model.member.MemberInfoModel;
import com.sollefen.ebtv.utils.PreferenceHelper;
import com.sollefen.ebtv.utils.ProgressUtils;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 to J7: start, landing, register, sign in, forgot password, Facebook sign-in, home drawer. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs before each test so that each one starts from the server's reset state and does not
     * depend on accounts or logins made by earlier tests.
     */
    @Before
    public void setUp() {
        // Resets the shared server's state before the test runs.
        TestSupport.server().reset();
    }

    /**
     * Runs after each test to clear what it leaves behind.
     */
    @After
    public void tearDown() {
        // Runs main-looper tasks still pending, such as posted delays or dialog callbacks, before
        // the Facebook user is cleared.
        ShadowLooper.idleMainLooper();
        // The cast picks the JSONObject overload of use, since null alone would not tell the
        // compiler which overload to call.
        FacebookStandInUser.use((JSONObject) null);
    }

    // J1: with the geo service down the launcher still opens MainActivity, after the delay.
    @Test
    public void launchWithGeoDownStillOpensMain() {
        // The old value is kept so the finally block can put it back for the tests that follow.
        String geo = System.getProperty("ebtv.geo.url");
        // Points the geo URL at a local port so that the geo request fails, which is the J1 case.
        System.setProperty("ebtv.geo.url", "http://127.0.0.1:1/");
        try {
            LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            // With 1000 ms of looper time gone, nothing has started yet, so the launch delay is
            // longer than one second.
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            assertNull(shadowOf(launch).peekNextStartedActivity());
            // 500 ms more brings the total to 1500 ms, enough for the delay to run out, so
            // MainActivity starts and the launcher finishes.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            TestSupport.waitFor(launch::isFinishing);
            assertEquals(MainActivity.class.getName(), next(launch).getComponent().getClassName());
            // A failed geo request leaves no geo value stored.
            assertNull(PreferenceHelper.getGeo(launch));
        } finally {
            System.setProperty("ebtv.geo.url", geo);
        }
    }

    // J2: Skip opens HomeActivity on Fight club; a stored login is refreshed; a refused token leads to sign-in.
    @Test
    public void landingSkipRefreshAndRefusedToken() throws Exception {
        // A fresh landing screen with no stored login, so it stays open and shows its buttons.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The background video: a player while the surface lives, released when it goes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse("android.resource://"
                + main.getPackageName() + "/" + R.raw.bg_video)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The fake surface holder gives the test the callback MainActivity registered, which it
        // then drives by hand.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) main.findViewById(R.id.bg_video_view)).getFakeSurfaceHolder();
        SurfaceHolder.Callback video = holder.getCallbacks().iterator().next();
        video.surfaceCreated(holder);
        // The private mMediaPlayer field is read by reflection so the test can check the player's
        // state after the surface goes away.
        Field playerField = MainActivity.class.getDeclaredField("mMediaPlayer");
        playerField.setAccessible(true);
        MediaPlayer player = (MediaPlayer) playerField.get(main);
        video.surfaceDestroyed(holder);
        // END means the player was released when the surface was destroyed.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        TestSupport.tap(main.findViewById(R.id.main_btn_skip));
        // The Skip intent is built into HomeActivity, and the looper is idled so the first content
        // fragment is committed before it is checked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next(main)).setup().get();
        assertTrue(main.isFinishing());
        ShadowLooper.idleMainLooper();
        assertTrue(content(home) instanceof LiveFragment);

        // Signing in stores a login, so the next landing screen finds it and refreshes it instead
        // of waiting for a tap.
        MemberInfoModel signedIn = TestSupport.signIn("mali@example.com", "malipass1");
        final MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(again::isFinishing);
        assertEquals(HomeActivity.class.getName(), next(again).getComponent().getClassName());
        MemberInfoModel stored = storedLogin();
        // The message "Member info" comes from the refresh reply, and the token is unchanged, so
        // the refresh keeps the stored session.
        assertEquals("Member info", stored.getMsg());
        assertEquals(signedIn.getMemberInfo().getAuthen_token(), stored.getMemberInfo().getAuthen_token());

        // A login the server does not accept makes the refresh fail, which leads to the session
        // alert below.
        storeLogin("1001", "stale-token");
        final MainActivity refused = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your session has expired. Please sign in again.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The alert's positive button opens sign-in and closes the landing screen.
        TestSupport.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(SigninActivity.class.getName(), next(refused).getComponent().getClassName());
        assertTrue(refused.isFinishing());
    }

    // J3: a full form, entered from the landing screen's Register button, registers the member.
    @Test
    public void registerFullForm() throws Exception {
        RegisterActivity register = openRegister();
        fillRegister(register, "Nina", "nina.k@example.com", "ninapass");
        // Tapping the newsletter switch changes it before the form is sent.
        TestSupport.tap(((TextView) register.findViewById(R.id.register_switch_news)));
        TestSupport.tap(register.findViewById(R.id.register_btn_register));
        // The Register tap first shows a confirmation alert, and only its positive button sends
        // the request.
        TestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitFor(register::isFinishing);
        assertEquals("Register success", ShadowToast.getTextOfLatestToast());

        MemberInfoModel member = TestSupport.signIn("nina.k@example.com", "ninapass");
        assertEquals("success", member.getStatus());
        assertEquals("Nina", member.getMemberInfo().getFirstname());
        // The gender comes from the male radio button that fillRegister taps.
        assertEquals("male", member.getMemberInfo().getGender());
        // fillRegister passes month 4 to updateDate; DatePicker months count from 0, so 4 is May
        // and the stored date is 1990-05-17.
        assertEquals("1990-05-17", member.getMemberInfo().getBirth_date());
    }

    // J3: the taken email, the empty field and short password toasts, and the Terms link.
    @Test
    public void registerRefusalsAndTerms() {
        RegisterActivity register = openRegister();
        // An empty first name is refused before any request is made, so the toast is already there
        // without waiting.
        fillRegister(register, "", "nina.k@example.com", "ninapass");
        TestSupport.tap(register.findViewById(R.id.register_btn_register));
        assertEquals("Please input your first name", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.register_edt_firstname)).setText("Nina");
        ((EditText) register.findViewById(R.id.register_edt_password)).setText("12345");
        TestSupport.tap(register.findViewById(R.id.register_btn_register));
        assertEquals("Please input your password", ShadowToast.getTextOfLatestToast());

        ((EditText) register.findViewById(R.id.register_edt_email)).setText("somchai@example.com");
        ((EditText) register.findViewById(R.id.register_edt_password)).setText("ninapass");
        TestSupport.tap(register.findViewById(R.id.register_btn_register));
        TestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitFor(() -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());

        TextView terms = register.findViewById(R.id.register_txt_termcondition);
        Spanned text = (Spanned) terms.getText();
        // The Terms text holds a ClickableSpan, and clicking the first one starts WebViewActivity
        // with the terms address.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next(register)).setup().get();
        assertEquals(RequestClient.TERM_CONDITION_URL,
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    // J4: a member signs in from the landing screen; progress shows around the request; HomeActivity opens.
    @Test
    public void signInOpensHome() {
        SigninActivity signin = openSignin();
        typeLogin(signin, "wei@example.com", "weipass22");
        // The progress dialog is already showing right after the click, before the reply arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        TestSupport.waitFor(() -> shadowOf(signin).peekNextStartedActivity() != null);
        // The progress dialog is gone by the time HomeActivity is started.
        assertFalse(progress.isShowing());
        assertEquals(HomeActivity.class.getName(), next(signin).getComponent().getClassName());
        assertEquals("1003", storedLogin().getMemberInfo().getMember_id());
    }

    // J4: empty email, wrong password, and RESULT_OK when opened through createActivity(.., false).
    @Test
    public void signInRefusalsAndResult() {
        SigninActivity signin = openSignin();
        // An empty email is refused at once with a toast, with no request made.
        typeLogin(signin, "", "weipass22");
        assertEquals("Please input your username", ShadowToast.getTextOfLatestToast());
        typeLogin(signin, "wei@example.com", "wrongpass");
        TestSupport.waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the empty email nor the wrong password leaves a stored login.
        assertNull(storedLogin());

        MainActivity caller = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opened through createActivity(caller, false), a successful sign-in sets RESULT_OK and
        // finishes without starting HomeActivity, while the login is still stored.
        SigninActivity forResult = Robolectric.buildActivity(SigninActivity.class,
                SigninActivity.createActivity(caller, false)).setup().get();
        typeLogin(forResult, "wei@example.com", "weipass22");
        TestSupport.waitFor(forResult::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(forResult).getResultCode());
        assertNull(shadowOf(forResult).peekNextStartedActivity());
        assertEquals("1003", storedLogin().getMemberInfo().getMember_id());
    }

    // J5: forgot password with a known and an unknown email.
    @Test
    public void forgotPassword() {
        SigninActivity signin = openSignin();
        // The known email gives the verify toast and the unknown one the not-registered toast; the
        // test waits for each because both come from the server.
        askForgot(signin, "mali@example.com");
        TestSupport.waitFor(() -> "Please verify your email".equals(ShadowToast.getTextOfLatestToast()));
        askForgot(signin, "nobody@example.com");
        TestSupport.waitFor(() -> "This email is not registered".equals(ShadowToast.getTextOfLatestToast()));

        // A request lost on the network: the next login tap signs in.
        ApiServer.shared().stop();
        try {
            askForgot(signin, "mali@example.com");
            // The alert waited for has no forgot_editext field, so it is not the forgot-password
            // dialog but the alert that follows the failed request.
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().findViewById(R.id.forgot_editext) == null);
        } finally {
            // Called in finally so the server can answer again even if the wait fails.
            TestSupport.server();
        }
        // Taps the alert's negative button, the same button the retry test below taps; the login
        // after it then goes through.
        TestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        typeLogin(signin, "mali@example.com", "malipass1");
        TestSupport.waitFor(() -> shadowOf(signin).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), next(signin).getComponent().getClassName());
    }

    // J6: the stand-in's Facebook user signs in; a declined permission is refused.
    @Test
    public void facebookSignIn() throws Exception {
        SigninActivity signin = openSignin();
        // The Facebook button signs in with the current FacebookStandInUser, and the name, email
        // and birth date stored come from that profile.
        TestSupport.tap(signin.findViewById(R.id.login_btn_facebook_login));
        TestSupport.waitFor(() -> shadowOf(signin).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), next(signin).getComponent().getClassName());
        MemberInfoModel.MemberInfoBean member = storedLogin().getMemberInfo();
        assertEquals("Nattapong", member.getFirstname());
        assertEquals("nattapong.srisuk@example.com", member.getEmail());
        assertEquals("1991-08-23", member.getBirth_date());

        JSONObject user = FacebookStandInUser.current();
        // The same profile, but with only public_profile and email granted, is taken as a declined
        // permission.
        FacebookStandInUser.use(new JSONObject(user.toString())
                .put("granted_permissions", new JSONArray().put("public_profile").put("email")));
        // Removes the login the first Facebook sign-in stored, so the null checks below show that
        // the refused attempts store nothing.
        prefs().edit().remove("member_login").commit();
        SigninActivity declined = openSignin();
        TestSupport.tap(declined.findViewById(R.id.login_btn_facebook_login));
        ShadowLooper.idleMainLooper();
        assertEquals("Please accept all permissions", ShadowToast.getTextOfLatestToast());
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog was shown and then dismissed, and no screen opens.
        assertTrue(progress instanceof ProgressDialog && !progress.isShowing());
        assertNull(shadowOf(declined).peekNextStartedActivity());
        assertNull(storedLogin());

        // A profile that the Graph request cannot read: its toast, and the progress goes.
        Map<String, Object> unreadable = new HashMap<>();
        // An id of NaN gives a profile that cannot be read, which ends in the read-failure toast
        // and a dismissed progress dialog.
        unreadable.put("id", Double.NaN);
        unreadable.put("granted_permissions", user.getJSONArray("granted_permissions"));
        FacebookStandInUser.use(new JSONObject(unreadable));
        SigninActivity failed = openSignin();
        TestSupport.tap(failed.findViewById(R.id.login_btn_facebook_login));
        assertEquals("Can't read user profile please try login again", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(storedLogin());
    }

    // J7: drawer pages, header and last item when signed in, Logout.
    @Test
    public void homeDrawerSignedIn() throws Exception {
        // With a stored login, the landing screen opens HomeActivity on its own, and its drawer
        // header shows the member's name.
        TestSupport.signIn("somchai@example.com", "secret123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(main::isFinishing);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next(main)).setup().get();
        NavigationView nav = home.findViewById(R.id.navigation_view);
        assertEquals("Somchai", ((TextView) nav.getHeaderView(0).findViewById(R.id.slide_menu_txt_user)).getText().toString());
        ImageView picture = nav.getHeaderView(0).findViewById(R.id.slide_menu_img_user);
        // The round picture is loaded in the background, so the test waits for the drawable to
        // become a RoundedBitmapDrawable.
        TestSupport.waitFor(() -> picture.getDrawable() instanceof android.support.v4.graphics.drawable.RoundedBitmapDrawable);
        // Index 8 is the item after the eight page items; signed in, its title is the logout
        // string.
        assertEquals(home.getString(R.string.menu_logout), nav.getMenu().getItem(8).getTitle().toString());

        // items and pages are parallel arrays: the menu id at index i must show the fragment class
        // at index i in content_frame.
        int[] items = {R.id.menu_live_event, R.id.menu_fight_club, R.id.menu_channels, R.id.menu_free_video,
                R.id.menu_news, R.id.menu_game, R.id.menu_setting, R.id.menu_about};
        Class<?>[] pages = {EventFragment.class, LiveFragment.class, ChannelsFragment.class, FreeVideoFragment.class,
                NewsFragment.class, WebViewFragment.class, SettingFragment.class, AboutFragment.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            // The fragment change is committed on the main looper, so the looper is idled before
            // content_frame is read.
            ShadowLooper.idleMainLooper();
            assertEquals(pages[i], content(home).getClass());
        }

        // Signed in, the last item asks for confirmation first; its positive button clears the
        // stored login, opens MainActivity and finishes HomeActivity.
        nav.getMenu().performIdentifierAction(R.id.menu_logout, 0);
        TestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(storedLogin());
        assertEquals(MainActivity.class.getName(), next(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    // J7: signed out, the last item reads Sign in and opens MainActivity; Back closes the drawer, then exits on a second press (the 2 s window is wall time).
    @Test
    public void homeSignedOutAndBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tap(main.findViewById(R.id.main_btn_skip));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next(main)).setup().get();
        NavigationView nav = home.findViewById(R.id.navigation_view);
        assertEquals(home.getString(R.string.menu_signin), nav.getMenu().getItem(8).getTitle().toString());
        // Signed out, the same item id opens MainActivity at once, with no confirmation alert.
        nav.getMenu().performIdentifierAction(R.id.menu_logout, 0);
        assertEquals(MainActivity.class.getName(), next(home).getComponent().getClassName());

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        home.onBackPressed();
        // Closes the drawer frame by frame: up to 40 frames of 16 ms, or 640 ms of looper time,
        // with computeScroll moving the slide forward and the loop stopping once the drawer is
        // closed.
        for (int frame = 0; frame < 40 && drawer.isDrawerOpen(Gravity.START); frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(home.isFinishing());
        // The first Back only closes the drawer and shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertEquals(home.getString(R.string.back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    // Rule: the internet alert's Retry re-runs the request once the server is back.
    @Test
    public void internetAlertRetryAfterServerReturns() {
        // A stored login with the server stopped makes the landing screen's member request fail,
        // which shows the internet alert.
        storeLogin("1001", "seed-token-1001");
        MainActivity main;
        ApiServer.shared().stop();
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        } finally {
            TestSupport.server();
        }
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.internet_error),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // While the alert shows, nothing has been started.
        assertNull(shadowOf(main).peekNextStartedActivity());
        // The negative button retries; with the server back, the request succeeds and HomeActivity
        // opens.
        TestSupport.tap(alert.getButton(DialogInterface.BUTTON_NEGATIVE));
        TestSupport.waitFor(main::isFinishing);
        assertEquals(HomeActivity.class.getName(), next(main).getComponent().getClassName());
    }

    // Rule: a 2xx reply with no body ends in onFail(server_error), with the progress dismissed.
    @Test
    public void emptySuccessReplyFails() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back for the base URL.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            // Status 204 with length -1 sends no body, so the 2xx reply carries a null body.
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        empty.start();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RequestAPI api = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + empty.getAddress().getPort() + "/")
                    .addConverterFactory(GsonConverterFactory.create()).build().create(RequestAPI.class);
            // onFail adds its message id and onSuccess adds 0; a non-zero resource id first in the
            // list shows the failure path ran.
            List<Integer> fails = new ArrayList<>();
            RequestClient.requestService(api.getMember("1001", "seed-token-1001"),
                    new RequestClient.OnRequestHandler<MemberInfoModel>(main, ProgressUtils.getInstance(main)) {
                        @Override
                        protected void onFail(int message) {
                            fails.add(message);
                        }

                        @Override
                        protected void onSuccess(Response<MemberInfoModel> response, MemberInfoModel body) {
                            fails.add(0);
                        }
                    });
            Dialog progress = ShadowDialog.getLatestDialog();
            // The handler shows the progress dialog while the request is pending, and onFail runs
            // only after it is dismissed.
            assertTrue(progress.isShowing());
            TestSupport.waitFor(() -> !fails.isEmpty());
            assertEquals(Integer.valueOf(R.string.server_error), fails.get(0));
            assertFalse(progress.isShowing());
        } finally {
            empty.stop(0);
        }
    }

    /**
     * getNextStartedActivity also removes the intent from the queue, so each call returns the next
     * one started; a missing intent fails the test at once.
     */
    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * The page HomeActivity currently shows is the fragment in content_frame.
     */
    private static Fragment content(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Gson returns null for a null string, so this is null when no login is stored, which the
     * assertNull checks depend on.
     */
    private static MemberInfoModel storedLogin() {
        return new Gson().fromJson(prefs().getString("member_login", null), MemberInfoModel.class);
    }

    /**
     * Writes the login JSON straight into preferences, with only status, member_id and
     * authen_token; commit writes it before the next activity reads it.
     */
    private static void storeLogin(String id, String token) {
        prefs().edit().putString("member_login", "{\"status\":\"success\",\"memberInfo\":{\"member_id\":\"" + id
                + "\",\"authen_token\":\"" + token + "\"}}").commit();
    }

    /**
     * Reaches the register screen the way a user does, through the landing screen's Register
     * button.
     */
    private static RegisterActivity openRegister() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tap(main.findViewById(R.id.main_btn_register));
        return Robolectric.buildActivity(RegisterActivity.class, next(main)).setup().get();
    }

    /**
     * Every field is filled, the male button is tapped and the birthday is picked in the date
     * dialog, so a test changes only the field it checks.
     */
    private static void fillRegister(RegisterActivity register, String first, String email, String password) {
        ((EditText) register.findViewById(R.id.register_edt_firstname)).setText(first);
        ((EditText) register.findViewById(R.id.register_edt_lastname)).setText("Kowalski");
        ((EditText) register.findViewById(R.id.register_edt_email)).setText(email);
        TestSupport.tap(register.findViewById(R.id.register_rb_male));
        TestSupport.tap(register.findViewById(R.id.register_edt_birthday));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 17);
        TestSupport.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        ((EditText) register.findViewById(R.id.register_edt_password)).setText(password);
    }

    /**
     * Reaches sign-in through the landing screen's Sign in button.
     */
    private static SigninActivity openSignin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tap(main.findViewById(R.id.main_btn_signin));
        return Robolectric.buildActivity(SigninActivity.class, next(main)).setup().get();
    }

    /**
     * Idles the looper before the click so that tasks already posted run first.
     */
    private static void typeLogin(SigninActivity signin, String email, String password) {
        ((TextView) signin.findViewById(R.id.login_txt_username)).setText(email);
        ((TextView) signin.findViewById(R.id.login_txt_password)).setText(password);
        ShadowLooper.idleMainLooper();
        signin.findViewById(R.id.login_btn_regular_login).performClick();
    }

    /**
     * Opens the forgot-password dialog, types the email into its field and confirms with the
     * positive button.
     */
    private static void askForgot(SigninActivity signin, String email) {
        TestSupport.tap(signin.findViewById(R.id.login_btn_forgot_password));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.forgot_editext)).setText(email);
        TestSupport.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
