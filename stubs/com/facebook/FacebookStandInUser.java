// Stand-in for the Facebook SDK's user on the far side of the login dialog and Graph API: the
// profile comes from a JSON resource (default /facebook-user.json) with the fields the Graph
// /me request answers with and a "granted_permissions" array of the permissions the user allows.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FacebookStandInUser {

    public static final String DEFAULT_RESOURCE = "/facebook-user.json";

    private static JSONObject user;

    private FacebookStandInUser() {
    }

    /** Uses the user in the given class-path resource, e.g. "/facebook-user.json". */
    public static synchronized void use(String resourceName) {
        user = load(resourceName);
    }

    /** Uses the given user; null goes back to the default resource. */
    public static synchronized void use(JSONObject newUser) {
        user = newUser;
    }

    /** The current user, read from the default resource the first time. */
    public static synchronized JSONObject current() {
        if (user == null) {
            user = load(DEFAULT_RESOURCE);
        }
        return user;
    }

    private static JSONObject load(String resourceName) {
        InputStream in = FacebookStandInUser.class.getResourceAsStream(resourceName);
        if (in == null) {
            throw new FacebookException("No Facebook stand-in user resource " + resourceName);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            throw new FacebookException("Unreadable Facebook stand-in user " + resourceName, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
