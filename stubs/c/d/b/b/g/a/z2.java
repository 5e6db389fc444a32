// Stand-in for a Google Mobile Ads internal (obfuscated c.d.b.b.g.a.z2): the shape of a loaded UnifiedNativeAd.
package c.d.b.b.g.a;

import android.graphics.drawable.Drawable;

import c.d.b.b.a.n.j;

/** Never created here: every ad request answers "no fill". */
public abstract class z2 extends j {
    /** The ad's assets. */
    public Assets a;
    /** The icon; null when the ad has none. */
    public Icon c_4;

    public interface Assets {
        /** Headline. */
        String a();
        /** Media content, or null. */
        Object Q1();
    }

    public static class Icon {
        public Drawable b;
    }
}
