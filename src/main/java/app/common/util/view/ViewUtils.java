/*
 * Static forwards that pass each argument unchanged, in the same order, to the matching method of
 * c.a.b.a.a_2 and return its result as is. The class holds no state, so its methods can be called
 * in any order.
 */
package app.common.util.view;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/** View helpers under their readable names; the work is done by the outlined helper c.a.b.a.a_2. */
public class ViewUtils {
    /** Inflates layout with parent's context into root (a_2.o). */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return c.a.b.a.a_2.o(parent, layout, root, attach);
    }

    /** Converts value in the given TypedValue unit to whole pixels (a_2.b). */
    public static int applyDimension(Resources resources, int unit, int value) {
        return c.a.b.a.a_2.b(resources, unit, value);
    }

    /** Returns a new StringBuilder holding s (a_2.k). */
    public static StringBuilder createBuilder(String s) {
        return c.a.b.a.a_2.k(s);
    }
}
