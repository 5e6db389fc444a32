// Stand-in for androidx's DefaultItemAnimator: kept by the RecyclerView; changes show at once, unanimated.
package androidx.recyclerview.widget;

/** The list's item animator; the stand-in list applies changes without animation. */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
