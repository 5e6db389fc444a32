package app.recipe.list;

/**
 * A failed slot is left without an ad, and loading moves on to the next slot.
 */
public class AdFailureListener extends c.d.b.b.a.b_2 {
    public final RecipeListFragment fragment;
    public final int index;

    public AdFailureListener(RecipeListFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void c(int errorCode) {
        fragment.adLoading = false;
        fragment.loadNativeAds(index + 1);
    }
}
