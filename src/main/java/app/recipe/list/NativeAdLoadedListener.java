package app.recipe.list;

import c.d.b.b.a.n.j;

/**
 * Stores a loaded native ad on the list entry reserved for it.
 */
public class NativeAdLoadedListener implements j.b_2 {

    public final RecipeAdapter adapter;

    public final int position;

    public NativeAdLoadedListener(RecipeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void a(j nativeAd) {
        // Writes to the entry at the position captured at request time. onBindViewHolder reads
        // that entry.
        adapter.recipes.get(position).transientState = nativeAd;
        adapter.c(position);
    }
}
