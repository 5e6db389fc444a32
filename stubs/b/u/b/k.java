// Stand-in for androidx's DefaultItemAnimator under its obfuscated name b.u.b.k.
package b.u.b;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** DefaultItemAnimator. */
public class k extends DefaultItemAnimator {
}
