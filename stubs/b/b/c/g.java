// Stand-in for androidx's appcompat AlertDialog (obfuscated b.b.c.g) and its Builder (g.a, g.a_2): a framework android.app.AlertDialog.
package b.b.c;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertController;

import java.lang.reflect.Field;

/** An android.app.AlertDialog; a view put in d.h after create becomes its content when first shown. */
public class g extends android.app.AlertDialog {
    public final AlertController d = new AlertController();

    protected g(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (d.h != null) {
            setView(d.h);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * AlertDialog.Builder: g = setTitle, c = setMessage, e / d = positive / negative button,
     * f = setSingleChoiceItems, a = create, h = show; field a holds the settings.
     */
    public static class a {
        public final AlertController.AlertParams a = new AlertController.AlertParams();
        private final Context context;

        public a(Context context) {
            this.context = context;
        }

        public a g(int titleId) {
            a.e = context.getText(titleId);
            return this;
        }

        public a c(int messageId) {
            a.g = context.getText(messageId);
            return this;
        }

        public a e(int textId, DialogInterface.OnClickListener listener) {
            a.h = context.getText(textId);
            a.i = listener;
            return this;
        }

        public a d(int textId, DialogInterface.OnClickListener listener) {
            a.negativeText = context.getText(textId);
            a.negativeListener = listener;
            return this;
        }

        public a f(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            a.singleChoiceItems = items;
            a.checkedItem = checkedItem;
            a.singleChoiceListener = listener;
            return this;
        }

        /** create: fills a framework AlertDialog.Builder and applies its settings to a new g. */
        public g a() {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            builder.setIcon(a.c);
            builder.setTitle(a.e);
            builder.setMessage(a.g);
            if (a.h != null) {
                builder.setPositiveButton(a.h, a.i);
            }
            if (a.negativeText != null) {
                builder.setNegativeButton(a.negativeText, a.negativeListener);
            }
            if (a.o != null) {
                builder.setAdapter(a.o, a.p);
            }
            if (a.singleChoiceItems != null) {
                builder.setSingleChoiceItems(a.singleChoiceItems, a.checkedItem, a.singleChoiceListener);
            }
            if (a.q != null) {
                builder.setView(a.q);
            }
            g dialog = new g(context);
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
            dialog.setCancelable(a.l);
            if (a.l) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }

        /** show: creates the dialog and shows it. */
        public g h() {
            g dialog = a();
            dialog.show();
            return dialog;
        }
    }

    /** The Builder under its second obfuscated name. */
    public static class a_2 extends a {
        public a_2(Context context) {
            super(context);
        }
    }
}
