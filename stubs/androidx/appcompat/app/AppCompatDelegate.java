// Stand-in for androidx's AppCompatDelegate (what AppCompatActivity.getDelegate() returns): only setSupportActionBar.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

/** Sets an activity's action bar. */
public class AppCompatDelegate {
    private final Activity activity;

    AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    /** setSupportActionBar: the Toolbar (a framework Toolbar) becomes the activity's action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        activity.setActionBar(toolbar);
    }
}
