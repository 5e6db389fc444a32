// Stand-in for a Google Mobile Ads internal (obfuscated c.d.b.b.g.a.k12): the call that creates an AdLoader builder.
package c.d.b.b.g.a;

import android.content.Context;

public class k12 {
    public k12(f12 broker, Context context, String adUnitId, b9 adapterCreator) {
    }

    /** Creates the AdLoader builder (a v12). */
    public Object b(Context context, boolean remote) {
        return new v12();
    }
}
