// Stand-in for Glide's RequestManagerRetriever: gives an activity its request manager.
package com.bumptech.glide.manager;

import android.app.Activity;

import com.bumptech.glide.RequestManager;

public class RequestManagerRetriever {

    /** get(Activity). */
    public RequestManager get(Activity activity) {
        // Glide reuses one manager per activity.
        return new RequestManager(activity);
    }
}
