// Stand-in for androidx's DividerItemDecoration: only its theme attributes are read.
package androidx.recyclerview.widget;

/** DividerItemDecoration; the app inlines its constructor and reads only the attributes it looks up. */
public class DividerItemDecoration {
    /** The theme attributes the divider is taken from. */
    public static final int[] ATTRS = {android.R.attr.listDivider};
}
