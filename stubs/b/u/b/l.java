// Stand-in for androidx's DividerItemDecoration under its obfuscated name b.u.b.l: only its theme attributes are read.
package b.u.b;

/** DividerItemDecoration; the app inlines its constructor and reads only the attributes it looks up. */
public class l {
    /** The theme attributes the divider is taken from. */
    public static final int[] a = {android.R.attr.listDivider};
}
