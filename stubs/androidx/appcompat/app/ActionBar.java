// Stand-in for androidx's ActionBar (what getSupportActionBar, s(), returns): a wrapper of the framework action bar.
package androidx.appcompat.app;

/** m = setDisplayHomeAsUpEnabled, n = setDisplayShowHomeEnabled, p = setTitle. */
public class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void m(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void n(boolean showHome) {
        actionBar.setDisplayShowHomeEnabled(showHome);
    }

    public void p(int resId) {
        actionBar.setTitle(resId);
    }
}
