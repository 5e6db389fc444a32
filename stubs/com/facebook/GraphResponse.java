// Stand-in for Facebook's GraphResponse.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    /** The answer, or null on error. */
    public final JSONObject graphObject;

    public GraphResponse(JSONObject json) {
        graphObject = json;
    }
}
