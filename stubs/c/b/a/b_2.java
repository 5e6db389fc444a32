// Stand-in for Glide's Glide entry point (obfuscated c.b.a.b_2): hands out request managers.
package c.b.a;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerRetriever;

public class b_2 {

    /** getRetriever: its d(activity) gives the activity's manager. */
    public static RequestManagerRetriever c(Context context) {
        return new RequestManagerRetriever();
    }

    /** with(Context). */
    public static RequestManager e(Context context) {
        return new RequestManager(context);
    }

    /** with(Fragment): loads with the fragment's context. */
    public static RequestManager f(Fragment fragment) {
        return new RequestManager(fragment.getContext());
    }

    /** with(Activity). */
    public static RequestManager g(Activity activity) {
        return new RequestManager(activity);
    }
}
