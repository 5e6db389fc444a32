// Stand-in for androidx's DataBinderMapper: collectDependencies.
package androidx.databinding;

import java.util.Collections;
import java.util.List;

/** A data-binding mapper; the app binds no layouts, so it only lists the mappers it depends on. */
public abstract class DataBinderMapper {
    /** collectDependencies: none by default. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
