// Stand-in for androidx's appcompat Toolbar: the framework Toolbar, so an activity can make it its action bar.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The framework's Toolbar under appcompat's name; setSupportActionBar hands it to Activity.setActionBar. */
public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
