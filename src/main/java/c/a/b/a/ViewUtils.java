package c.a.b.a;

import android.content.res.Resources;

/** common.ui.ViewUtils.applyDimension under the name the photo grid calls. */
public final class ViewUtils {
    /** Converts value in the given TypedValue unit to whole pixels. */
    public static int toPixels(Resources resources, int unit, int value) {
        return common.ui.ViewUtils.applyDimension(resources, unit, value);
    }
}
