// Stand-in for androidx's AlertController (AlertDialog's mAlertController) and its AlertParams (the Builder's P).
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

/** A dialog's late settings: mView is a custom view set after create (used when the dialog is first shown). */
public class AlertController {
    /** Custom view (setView after create). */
    public View mView;
    /** Custom view layout id (0: none). */
    public int mViewLayoutResId;
    /** Whether custom spacing was given. */
    public boolean mViewSpacingSpecified;

    /** The Builder's settings, read when the dialog is created. */
    public static class AlertParams {
        /** Icon resource id. */
        public int mIconId;
        /** Title (null: none). */
        public CharSequence mTitle;
        /** Message. */
        public CharSequence mMessage;
        /** Positive button text and listener. */
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        /** Cancelable. */
        public boolean mCancelable = true;
        /** List items and their click listener. */
        public ListAdapter mAdapter;
        public DialogInterface.OnClickListener mOnClickListener;
        /** Custom view. */
        public View mView;
        /** Negative button text and listener. */
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        /** Single-choice items, the checked one (-1: none) and their listener. */
        public CharSequence[] mItems;
        public int mCheckedItem = -1;
        public DialogInterface.OnClickListener singleChoiceListener;
    }
}
