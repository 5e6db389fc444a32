// Stand-in for the Facebook GraphRequest.Callback that newMeRequest builds.
package com.facebook;

public class MeRequestCallback {
    private final GraphRequest.GraphJSONObjectCallback callback;

    public MeRequestCallback(GraphRequest.GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    /** Hands the response's JSON and the response to the GraphJSONObjectCallback. */
    public void onCompleted(GraphResponse response) {
        callback.onCompleted(response.graphObject, response);
    }
}
