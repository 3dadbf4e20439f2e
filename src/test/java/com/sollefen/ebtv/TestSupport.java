package com.sollefen.ebtv;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.google.gson.Gson;
import com.sollefen.ebtv.activities.HomeActivity;
import com.sollefen.ebtv.activities.MainActivity;
import com.sollefen.ebtv.model.member.MemberInfoModel;
import com.sollefen.ebtv.model.member.SignInModel;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stub server, waiting for replies on the paused main looper, and a
 * signed-in member stored the way the app stores it.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Starts the stub server once and points the app at it; call before any screen is built. It
     * also lets the next tap through: a debounced tap left pending by an earlier test would
     * swallow it.
     */
    public static ApiServer server() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return ApiServer.shared();
    }

    /** Taps the view; ButterKnife takes a tap only after the looper has run since the last one. */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Starts at MainActivity (skipping when signed out), then picks the drawer item in HomeActivity. */
    public static HomeActivity homeAt(int menuId) {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (main.getMemberLogin() == null) {
            main.findViewById(R.id.main_btn_skip).performClick();
        }
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(menuId, 0);
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** Idles the main looper until the condition holds, letting the server's replies arrive. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        try {
            while (!condition.call()) {
                if (System.nanoTime() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Signs the member in through the API and stores the answer under the app's login key. */
    public static MemberInfoModel signIn(String email, String password) throws Exception {
        server();
        SignInModel request = new SignInModel();
        request.setEmail(email);
        request.setPassword(password);
        MemberInfoModel model = RequestClient.createService(RequestAPI.class).postLogin(request).execute().body();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("member_login", new Gson().toJson(model)).commit();
        return model;
    }
}
