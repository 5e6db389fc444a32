// Stand-in for Facebook's GraphRequest: the "me" request answers, on the device, from the
// system properties facebook.id, facebook.name and facebook.email.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.MeRequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final String graphPath;
    private final MeRequestCallback callback;

    /** httpMethod is always null in the app (GET). */
    public GraphRequest(AccessToken token, String graphPath, Bundle parameters, Object httpMethod, MeRequestCallback callback) {
        // The parameters and httpMethod are ignored, so the answer carries id, plus name and email
        // when set, whatever fields were asked for.
        this.token = token;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    /** Runs the request; the callback hears the answer later on the main looper. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = execute();
            if (callback != null) {
                callback.onCompleted(response);
            }
        });
    }

    /** The account as JSON; none (an error) unless the token is the signed-in account's and the path is "me". */
    private GraphResponse execute() {
        String id = System.getProperty("facebook.id");
        if (token == null || !"me".equals(graphPath) || id == null || !id.equals(token.userId)) {
            // A failure shows only as a null graphObject; there is no error object as in
            // Facebook's GraphResponse.
            return new GraphResponse(null);
        }
        try {
            return new GraphResponse(new JSONObject().put("id", id).putOpt("name", System.getProperty("facebook.name"))
                    .putOpt("email", System.getProperty("facebook.email")));
        } catch (JSONException e) {
            return new GraphResponse(null);
        }
    }

    /** GraphJSONObjectCallback. */
    public interface GraphJSONObjectCallback {
        void onCompleted(org.json.JSONObject object, GraphResponse response);
    }
}
