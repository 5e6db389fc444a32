// Stand-in for androidx's AlertDialog under its real name: the dialog b.b.c.g, with its Builder.
package androidx.appcompat.app;

import android.content.Context;

/** The alert dialog; see b.b.c.g. */
public class AlertDialog extends b.b.c.g {
    protected AlertDialog(Context context) {
        super(context);
    }

    /** The Builder under its real name; every member is on b.b.c.g.a. */
    public static class Builder extends b.b.c.g.a {
        public Builder(Context context) {
            super(context);
        }
    }
}
