// Stand-in for appcompat's SupportMenuInflater under its obfuscated name b.b.g.f: the framework MenuInflater.
package b.b.g;

import android.content.Context;
import android.view.MenuInflater;

/** Inflates menu resources into any Menu. */
public class f extends MenuInflater {
    public f(Context context) {
        super(context);
    }
}
