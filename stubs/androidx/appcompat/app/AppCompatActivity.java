// Stand-in for androidx's AppCompatActivity (obfuscated b.b.c.h extends it): a FragmentActivity whose Toolbar becomes the framework action bar.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

/** setSupportActionBar hands the Toolbar to the framework's Activity.setActionBar (the theme has no action bar). */
public class AppCompatActivity extends FragmentActivity {
    private AppCompatDelegate delegate;
    private ActionBar supportActionBar;

    /** getDelegate, obfuscated face. */
    public AppCompatDelegate r() {
        if (delegate == null) {
            delegate = new AppCompatDelegate(this);
        }
        return delegate;
    }

    public AppCompatDelegate getDelegate() {
        return r();
    }

    /** setSupportActionBar. */
    public void x(Toolbar toolbar) {
        r().x(toolbar);
    }

    /** getSupportActionBar: a wrapper of the framework action bar, null when there is none. */
    public ActionBar s() {
        android.app.ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return null;
        }
        if (supportActionBar == null || supportActionBar.actionBar != actionBar) {
            supportActionBar = new ActionBar(actionBar);
        }
        return supportActionBar;
    }
}
