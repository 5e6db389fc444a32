// Stand-in for androidx's ActivityOptionsCompat: framework ActivityOptions.
package androidx.core.app;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Bundle;
import android.view.View;

import androidx.core.util.Pair;

/** Options for starting an activity: a shared-element transition. */
public class ActivityOptionsCompat {
    private final ActivityOptions options;

    private ActivityOptionsCompat(ActivityOptions options) {
        this.options = options;
    }

    /** The shared views, each under its transition name, move into the started activity. */
    @SafeVarargs
    public static ActivityOptionsCompat makeSceneTransitionAnimation(Activity activity, Pair<View, String>... sharedElements) {
        return new ActivityOptionsCompat(sceneTransition(activity, sharedElements));
    }

    @SafeVarargs
    private static ActivityOptions sceneTransition(Activity activity, Pair<View, String>... sharedElements) {
        android.util.Pair<View, String>[] pairs = null;
        if (sharedElements != null) {
            @SuppressWarnings("unchecked")
            android.util.Pair<View, String>[] made = new android.util.Pair[sharedElements.length];
            for (int i = 0; i < sharedElements.length; i++) {
                made[i] = android.util.Pair.create(sharedElements[i].first, sharedElements[i].second);
            }
            pairs = made;
        }
        return ActivityOptions.makeSceneTransitionAnimation(activity, pairs);
    }

    /** The options as the Bundle startActivity takes. */
    public Bundle toBundle() {
        return options.toBundle();
    }
}
