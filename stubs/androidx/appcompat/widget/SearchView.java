// Stand-in for androidx's appcompat SearchView: the framework SearchView.
package androidx.appcompat.widget;

import android.content.Context;

/** The framework SearchView under appcompat's name; mIconified follows whether it is iconified. */
public class SearchView extends android.widget.SearchView {
    /** Whether the view is iconified (collapsed to its search icon). */
    public boolean mIconified;

    /** Made by the menu inflater (actionViewClass). */
    public SearchView(Context context) {
        super(context);
        mIconified = isIconified();
        // Replacing these listeners stops mIconified following the view; androidx tracks it
        // regardless.
        setOnSearchClickListener(v -> mIconified = false);
        setOnCloseListener(() -> {
            post(() -> mIconified = isIconified());
            return false;
        });
    }

    /** OnQueryTextListener: onQueryTextSubmit reports a submitted query, onQueryTextChange each edit. */
    public interface OnQueryTextListener extends android.widget.SearchView.OnQueryTextListener {
    }

    @Override
    public void setIconified(boolean iconify) {
        super.setIconified(iconify);
        mIconified = isIconified();
    }
}
