// Stand-in for androidx's core Pair under the obfuscated name b.i.h.b_2.
package b.i.h;

import androidx.core.util.Pair;

public class b_2<F, S> extends Pair<F, S> {
    public b_2(F first, S second) {
        super(first, second);
    }
}
