// Stand-in for Glide's Glide entry point: hands out request managers.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.manager.RequestManagerRetriever;

public class Glide {

    /** getRetriever: its get(activity) gives the activity's manager. */
    public static RequestManagerRetriever getRetriever(Context context) {
        return new RequestManagerRetriever();
    }

    /** with(Context). */
    public static RequestManager with(Context context) {
        // Gives a new manager on every call, without Glide's lifecycle tracking.
        return new RequestManager(context);
    }

    /** with(Fragment): loads with the fragment's context. */
    public static RequestManager with(Fragment fragment) {
        return new RequestManager(fragment.getContext());
    }

    /** with(Activity). */
    public static RequestManager with(Activity activity) {
        return new RequestManager(activity);
    }
}
