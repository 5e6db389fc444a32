// Stand-in for appcompat's PopupMenu under its obfuscated name b.b.h.n0: the framework PopupMenu at an anchor view.
package b.b.h;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import b.b.g.i.g;

/** A popup menu anchored to a view: b is its menu, d shows it, e hears item clicks. */
public class n0 {
    private final PopupMenu popup;
    /** The menu to inflate into. */
    public final g b;
    /** Shows the popup (MenuPopupHelper). */
    public final Helper d = new Helper();
    /** OnMenuItemClickListener, read at click time. */
    public a_2 e;

    public n0(Context context, View anchor) {
        popup = new PopupMenu(context, anchor);
        b = g.of(popup.getMenu());
        popup.setOnMenuItemClickListener(item -> e != null && e.onMenuItemClick(item));
    }

    /** OnMenuItemClickListener. */
    public interface a_2 {
        boolean onMenuItemClick(MenuItem item);
    }

    /** MenuPopupHelper: f = tryShow. */
    public class Helper {
        public boolean f() {
            popup.show();
            return true;
        }
    }
}
