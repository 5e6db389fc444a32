// Stand-in for androidx's OnBackPressedDispatcher (the activity's mOnBackPressedDispatcher): runs the framework's back handling.
package androidx.activity;

/** With no back callbacks registered, a back press runs the activity's default handling (finish). */
public final class OnBackPressedDispatcher {
    private final Runnable fallback;

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    /** onBackPressed. */
    public void onBackPressed() {
        // Always runs the fallback; androidx first tries enabled callbacks.
        fallback.run();
    }
}
