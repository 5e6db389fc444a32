// Stand-in for androidx's appcompat SearchView (field S = iconified, listener m): the framework SearchView.
package androidx.appcompat.widget;

import android.content.Context;

/** The framework SearchView under appcompat's name; S follows whether it is iconified. */
public class SearchView extends android.widget.SearchView {
    /** Whether the view is iconified (collapsed to its search icon). */
    public boolean S;

    /** Made by the menu inflater (actionViewClass). */
    public SearchView(Context context) {
        super(context);
        S = isIconified();
        setOnSearchClickListener(v -> S = false);
        setOnCloseListener(() -> {
            post(() -> S = isIconified());
            return false;
        });
    }

    /** OnQueryTextListener: onQueryTextSubmit reports a submitted query, onQueryTextChange each edit. */
    public interface m extends OnQueryTextListener {
    }

    @Override
    public void setIconified(boolean iconify) {
        super.setIconified(iconify);
        S = isIconified();
    }
}
