/*
 * Completion callback for one native-ad request in the fragment's ad chain. It clears the
 * fragment's adLoading flag, puts the ad on the given RecipeEntity, redraws only row index, then
 * starts the fragment's load for index + 1.
 */
package app.recipe.list;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.welnerio.AddRecipe.RecipeEntity;

/**
 * Stores a loaded native ad in its slot, refreshes only that row, then continues with the next
 * slot.
 */
public class SequentialAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final RecipeListFragment fragment;
    public final RecipeEntity entity;
    public final int index;

    public SequentialAdLoadedListener(RecipeListFragment fragment, RecipeEntity entity, int index) {
        this.fragment = fragment;
        this.entity = entity;
        this.index = index;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        fragment.adLoading = false;
        // A replaced ad gets destroy(), as in onDestroy().
        if (entity.nativeAd != null) {
            entity.nativeAd.destroy();
        }
        entity.nativeAd = nativeAd;
        fragment.adapter.notifyItemChanged(index);
        // Asking for the next slot only from here keeps this chain's requests one after another.
        fragment.loadNativeAds(index + 1);
    }
}
