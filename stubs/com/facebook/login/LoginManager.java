// Stand-in for the Facebook SDK's login manager. No dialog is shown: logInWithReadPermissions
// answers the registered callback on the main looper as the stand-in user (FacebookStandInUser)
// would, granting those asked permissions that the user's "granted_permissions" lists and
// declining the rest.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookStandInUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** The callback replaces any registered before. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The callbackManager argument is ignored. In the SDK, login results reach this callback
        // through that manager's onActivityResult. Here logInWithReadPermissions calls the
        // callback directly.
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, final Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                LoginResult result;
                try {
                    result = logIn(permissions);
                } catch (FacebookException e) {
                    target.onError(e);
                    return;
                }
                target.onSuccess(result);
            }
        });
    }

    public void logOut() {
        // Only the access token is cleared here; the SDK's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }

    private static LoginResult logIn(Collection<String> asked) {
        JSONObject user = FacebookStandInUser.current();
        JSONArray allowed = user.optJSONArray("granted_permissions");
        Set<String> allowedSet = new LinkedHashSet<String>();
        for (int i = 0; allowed != null && i < allowed.length(); i++) {
            allowedSet.add(allowed.optString(i));
        }
        Set<String> granted = new LinkedHashSet<String>();
        Set<String> declined = new LinkedHashSet<String>();
        if (asked != null) {
            for (String permission : asked) {
                (allowedSet.contains(permission) ? granted : declined).add(permission);
            }
        }
        AccessToken token = new AccessToken("standin-" + UUID.randomUUID(),
                user.optString("id", ""), granted, declined);
        AccessToken.setCurrentAccessToken(token);
        return new LoginResult(token, granted, declined);
    }
}
