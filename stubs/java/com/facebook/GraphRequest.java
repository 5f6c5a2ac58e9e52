// Stand-in for Facebook GraphRequest (not served): answers the "me" request from the access token.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {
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

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers from the token's own fields with no network call, unlike the Facebook SDK, which
     * sends the request to the Graph API, and posts the callback to the main looper.
     */
    public void executeAsync() {
        GraphResponse response;
        if (accessToken == null || accessToken.userId == null) {
            response = new GraphResponse(null, new FacebookRequestError("No access token"));
        } else {
            response = new GraphResponse(me(), null);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    private JSONObject me() {
        String fields = parameters.getString("fields");
        List<String> wanted = Arrays.asList((fields == null ? "id,name,email" : fields).split(","));
        JSONObject json = new JSONObject();
        try {
            if (wanted.contains("id")) {
                json.put("id", accessToken.userId);
            }
            if (wanted.contains("name") && accessToken.name != null) {
                json.put("name", accessToken.name);
            }
            if (wanted.contains("email") && accessToken.email != null) {
                json.put("email", accessToken.email);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
