/*
 * Handles a failed native ad load for one ad slot: it clears the fragment's ad-in-progress flag
 * and asks the fragment to look for the next ad slot after that slot's index.
 */
package app.recipe.list;

import com.google.android.gms.ads.AdListener;

public class AdFailureListener extends AdListener {
    public final RecipeListFragment fragment;
    public final int index;

    public AdFailureListener(RecipeListFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        fragment.adLoading = false;
        fragment.loadNativeAds(index + 1);
    }
}
