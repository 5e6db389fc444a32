// Stand-in for appcompat's MenuPopupHelper: shows a framework popup menu.
package androidx.appcompat.view.menu;

import android.widget.PopupMenu;

public class MenuPopupHelper {
    private final PopupMenu popup;

    public MenuPopupHelper(PopupMenu popup) {
        this.popup = popup;
    }

    /** tryShow: shows the popup. */
    public boolean tryShow() {
        popup.show();
        return true;
    }
}
