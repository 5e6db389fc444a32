// Stand-in for androidx's DefaultItemAnimator: the RecyclerView stand-in shows changes at once, unanimated.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
