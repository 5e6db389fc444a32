// Stand-in for androidx's AlertController (field d of b.b.c.g) and its AlertParams (b_2, also named AlertParams; field a of the Builder).
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

/** A dialog's late settings: h = custom view set after create (used when the dialog is first shown). */
public class AlertController {
    /** Custom view (setView after create). */
    public View h;
    /** Custom view layout id (0: none). */
    public int i;
    /** Whether custom spacing was given. */
    public boolean n;

    /** The Builder's settings, read when the dialog is created. */
    public static class b_2 {
        /** Icon resource id. */
        public int c;
        /** Title (null: none). */
        public CharSequence e;
        /** Message. */
        public CharSequence g;
        /** Positive button text and listener. */
        public CharSequence h;
        public DialogInterface.OnClickListener i;
        /** Cancelable. */
        public boolean l = true;
        /** List items and their click listener. */
        public ListAdapter o;
        public DialogInterface.OnClickListener p;
        /** Custom view. */
        public View q;
        /** Negative button text and listener. */
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeListener;
        /** Single-choice items, the checked one (-1: none) and their listener. */
        public CharSequence[] singleChoiceItems;
        public int checkedItem = -1;
        public DialogInterface.OnClickListener singleChoiceListener;
    }

    /** The same settings under their second name. */
    public static class AlertParams extends b_2 {
    }
}
