package app.recipe.list;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stores a loaded native ad on the list entry reserved for it.
 */
public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final RecipeAdapter adapter;

    public final com.welnerio.AddRecipe.RecipeEntity slot;

    public NativeAdLoadedListener(RecipeAdapter adapter, int position) {
        this.adapter = adapter;
        this.slot = adapter.recipes.get(position);
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // Writes to the entry that was at the position captured at request time, wherever the
        // list has moved it. onBindViewHolder reads that entry.
        int position = adapter.recipes.indexOf(slot);
        if (position < 0) return;
        slot.nativeAd = nativeAd;
        adapter.notifyItemChanged(position);
    }
}
