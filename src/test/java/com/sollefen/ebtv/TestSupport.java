package com.sollefen.ebtv;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.sollefen.ebtv.model.member.MemberInfoModel;
import com.sollefen.ebtv.model.member.SignInModel;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stub server, waiting for replies on the paused main looper, and a
 * signed-in member stored the way the app stores it.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stub server once and points the app at it; call before any screen is built. */
    public static ApiServer server() {
        return ApiServer.shared();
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
