// Stand-in for appcompat's PopupMenu: the framework PopupMenu at an anchor view.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

/** A popup menu anchored to a view: mMenu is its menu, mPopup shows it, mMenuItemClickListener hears item clicks. */
public class PopupMenu {
    private final android.widget.PopupMenu popup;
    /** The menu to inflate into. */
    public final MenuBuilder mMenu;
    /** Shows the popup. */
    public final MenuPopupHelper mPopup;
    /** OnMenuItemClickListener, read at click time. */
    public OnMenuItemClickListener mMenuItemClickListener;

    public PopupMenu(Context context, View anchor) {
        popup = new android.widget.PopupMenu(context, anchor);
        mMenu = MenuBuilder.of(popup.getMenu());
        mPopup = new MenuPopupHelper(popup);
        popup.setOnMenuItemClickListener(item -> mMenuItemClickListener != null && mMenuItemClickListener.onMenuItemClick(item));
    }

    /** OnMenuItemClickListener. */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }
}
