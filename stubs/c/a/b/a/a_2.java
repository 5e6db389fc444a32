// Stand-in for the compiler-outlined helper class c.a.b.a.a_2 (not a library API: small repeated code sequences).
package c.a.b.a;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class a_2 {
    /** Converts value in the given TypedValue unit to whole pixels. */
    public static int b(Resources resources, int unit, int value) {
        return (int) TypedValue.applyDimension(unit, value, resources.getDisplayMetrics());
    }

    /** Returns a + b. */
    public static String f(String a, String b) {
        return a + b;
    }

    /** Appends a and b to sb and returns the whole text. */
    public static String h(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /** Returns a new StringBuilder holding s. */
    public static StringBuilder k(String s) {
        return new StringBuilder(s);
    }

    /** Inflates layout with parent's context into root. */
    public static View o(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }
}
