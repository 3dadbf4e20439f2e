// Stand-in for the Facebook SDK's Graph request, /me only: executeAsync answers on the main
// looper with the stand-in user's profile (FacebookStandInUser), limited to the "fields"
// parameter (default id,name). email needs the "email" permission and birthday "user_birthday".
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    /**
     * The SDK's executeAsync returns a GraphRequestAsyncTask and calls the Graph API over the
     * network. This stub returns nothing and builds the answer locally.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = execute();
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    private GraphResponse execute() {
        if (accessToken == null) {
            return new GraphResponse(this, null,
                    new FacebookRequestError(2500, "An active access token must be used"));
        }
        try {
            JSONObject user = FacebookStandInUser.current();
            String fields = parameters.getString("fields", "id,name");
            JSONObject result = new JSONObject();
            for (String field : fields.split(",")) {
                field = field.trim();
                if ("email".equals(field) && !accessToken.getPermissions().contains("email")) {
                    continue;
                }
                if ("birthday".equals(field) && !accessToken.getPermissions().contains("user_birthday")) {
                    continue;
                }
                Object value = "name".equals(field) && !user.has("name")
                        ? (user.optString("first_name") + " " + user.optString("last_name")).trim()
                        : user.opt(field);
                if (value != null && !"granted_permissions".equals(field)) {
                    result.put(field, value);
                }
            }
            return new GraphResponse(this, result, null);
        } catch (FacebookException | JSONException e) {
            return new GraphResponse(this, null, new FacebookRequestError(-1, e.getMessage()));
        }
    }
}
