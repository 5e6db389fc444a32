package c.a.b.a;

import android.content.res.Resources;

/** View helpers under their readable name; the work is done by the outlined helper a_2. */
public final class ViewUtils {
    /** Converts value in the given TypedValue unit to whole pixels (a_2.b). */
    public static int toPixels(Resources resources, int unit, int value) {
        return a_2.b(resources, unit, value);
    }
}
