// Stand-in for androidx's AppCompatActivity (obfuscated b.b.c.h extends it): a FragmentActivity whose Toolbar becomes the framework action bar.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

/** setSupportActionBar hands the Toolbar to the framework's Activity.setActionBar (the theme has no action bar). */
public class AppCompatActivity extends FragmentActivity {
    private final AppCompatDelegate delegate = new AppCompatDelegate(this);

    /** getDelegate, obfuscated face. */
    public AppCompatDelegate r() {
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
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
