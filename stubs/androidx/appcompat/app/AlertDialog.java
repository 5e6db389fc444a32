// Stand-in for androidx's appcompat AlertDialog and its Builder: a framework android.app.AlertDialog.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import java.lang.reflect.Field;

/** An android.app.AlertDialog; a view put in mAlertController.mView after create becomes its content when first shown. */
public class AlertDialog extends android.app.AlertDialog {
    /** appcompat's mAlert; a name of its own, since Robolectric reads the framework dialog's mAlert by name. */
    public final AlertController mAlertController = new AlertController();

    protected AlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (mAlertController.mView != null) {
            setView(mAlertController.mView);
        }
        super.onCreate(savedInstanceState);
    }

    /** AlertDialog.Builder: P holds the settings. */
    public static class Builder {
        public final AlertController.AlertParams P = new AlertController.AlertParams();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleId) {
            P.mTitle = context.getText(titleId);
            return this;
        }

        public Builder setMessage(int messageId) {
            P.mMessage = context.getText(messageId);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            P.mPositiveButtonText = context.getText(textId);
            P.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            P.mNegativeButtonText = context.getText(textId);
            P.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            P.mItems = items;
            P.mCheckedItem = checkedItem;
            P.singleChoiceListener = listener;
            return this;
        }

        /** create: fills a framework AlertDialog.Builder and applies its settings to a new AlertDialog. */
        public AlertDialog create() {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            builder.setIcon(P.mIconId);
            builder.setTitle(P.mTitle);
            builder.setMessage(P.mMessage);
            if (P.mPositiveButtonText != null) {
                builder.setPositiveButton(P.mPositiveButtonText, P.mPositiveButtonListener);
            }
            if (P.mNegativeButtonText != null) {
                builder.setNegativeButton(P.mNegativeButtonText, P.mNegativeButtonListener);
            }
            if (P.mAdapter != null) {
                builder.setAdapter(P.mAdapter, P.mOnClickListener);
            }
            if (P.mItems != null) {
                builder.setSingleChoiceItems(P.mItems, P.mCheckedItem, P.singleChoiceListener);
            }
            if (P.mView != null) {
                builder.setView(P.mView);
            }
            // Unlike androidx, whose AlertDialog is an AppCompatDialog, the dialog here is a
            // framework AlertDialog that gets its settings through the framework Builder's P.
            AlertDialog dialog = new AlertDialog(context);
            try {
                // The framework Builder keeps its settings in P, which it applies to the dialog's mAlert.
                Field params = android.app.AlertDialog.Builder.class.getDeclaredField("P");
                params.setAccessible(true);
                Object p = params.get(builder);
                Field alert = android.app.AlertDialog.class.getDeclaredField("mAlert");
                alert.setAccessible(true);
                Object controller = alert.get(dialog);
                p.getClass().getMethod("apply", alert.getType()).invoke(p, controller);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot set up the alert dialog", e);
            }
            dialog.setCancelable(P.mCancelable);
            if (P.mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // Unlike androidx's create, no cancel, dismiss or key listener is put on the dialog
            // here.
            return dialog;
        }

        /** show: creates the dialog and shows it. */
        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
