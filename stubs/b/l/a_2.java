// Stand-in for androidx's DataBinderMapper (obfuscated b.l.a_2): a = collectDependencies.
package b.l;

import java.util.Collections;
import java.util.List;

/** A data-binding mapper; the app binds no layouts, so it only lists the mappers it depends on. */
public abstract class a_2 {
    /** collectDependencies: none by default. */
    public List<a_2> a() {
        return Collections.emptyList();
    }
}
