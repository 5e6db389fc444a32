// Stand-in for androidx's appcompat SearchView (field S = iconified, listener m): the framework SearchView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The framework SearchView under appcompat's name; S follows whether it is iconified. */
public class SearchView extends android.widget.SearchView {
    /** Whether the view is iconified (collapsed to its search icon). */
    public boolean S = true;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    @Override
    public void onActionViewExpanded() {
        super.onActionViewExpanded();
        S = isIconified();
    }

    @Override
    public void onActionViewCollapsed() {
        super.onActionViewCollapsed();
        S = isIconified();
    }
}
