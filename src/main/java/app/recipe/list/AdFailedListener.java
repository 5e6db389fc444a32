package app.recipe.list;

import com.google.android.gms.ads.AdListener;

/**
 * Drops an ad slot from the list when its ad fails to load.
 */
public class AdFailedListener extends AdListener {

    public final RecipeAdapter adapter;
    public final com.welnerio.AddRecipe.RecipeEntity slot;

    public AdFailedListener(RecipeAdapter adapter, int position) {
        this.adapter = adapter;
        this.slot = adapter.recipes.get(position);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Removes the entry that was at the position captured when the request started, wherever
        // earlier removals have moved it.
        int position = adapter.recipes.indexOf(slot);
        if (position < 0) return;
        adapter.recipes.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.mObservable.notifyItemRangeChanged(position, adapter.recipes.size());
    }
}
