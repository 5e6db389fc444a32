package app.recyclerview;

import android.content.Context;

/**
 * DividerItemDecoration under its short name.
 */
public class g extends DividerItemDecoration {

    public g(Context context, int orientation, int unused) {
        super(context, orientation, unused);
    }
}
