package app.recipe.list;

import c.d.b.b.a.b_2;

/**
 * Drops an ad slot from the list when its ad fails to load.
 */
public class AdFailedListener extends b_2 {

    public final RecipeAdapter adapter;
    public final int position;

    public AdFailedListener(RecipeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void c(int errorCode) {
        // Removes the entry at the position captured when the request started.
        adapter.recipes.remove(position);
        adapter.e(position);
        adapter.a.c(position, adapter.recipes.size());
    }
}
