// Stand-in for androidx's AppCompatActivity: a FragmentActivity whose Toolbar becomes the framework action bar.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

/** setSupportActionBar hands the Toolbar to the framework's Activity.setActionBar (the theme has no action bar). */
public class AppCompatActivity extends FragmentActivity {
    private final AppCompatDelegate delegate = new AppCompatDelegate(this);

    /** getDelegate. */
    public AppCompatDelegate getDelegate() {
        return delegate;
    }

    /** setSupportActionBar. */
    public void setSupportActionBar(Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    /** getSupportActionBar: a wrapper of the framework action bar, null when there is none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        // A new wrapper on every call, unlike androidx, which returns the delegate's one
        // ActionBar.
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
