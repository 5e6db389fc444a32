package app.home;

import android.view.View;

/**
 * Set on the cook name; does the same as ProfileClickListener, reading holder.getAdapterPosition() when clicked.
 */
public class CookClickListener implements View.OnClickListener {
    public final RecipeAdapter adapter;
    public final RecipeAdapter.RecipeViewHolder holder;

    public CookClickListener(RecipeAdapter adapter, RecipeAdapter.RecipeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        RecipeAdapter.openProfile(adapter, holder.getAdapterPosition());
    }
}
