package app.common.util.view;

/** The same view helpers as common.ui.ViewUtils, plus the outlined StringBuilder start. */
public class ViewUtils extends common.ui.ViewUtils {
    /** Returns a new StringBuilder holding s (a_2.k). */
    public static StringBuilder createBuilder(String s) {
        return c.a.b.a.a_2.k(s);
    }
}
