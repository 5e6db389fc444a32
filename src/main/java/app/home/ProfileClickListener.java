package app.home;

import android.view.View;

/**
 * Opens the profile screen, reading holder.getAdapterPosition() when clicked rather than when bound.
 */
public class ProfileClickListener implements View.OnClickListener {
    public final RecipeAdapter adapter;
    public final RecipeAdapter.RecipeViewHolder holder;

    public ProfileClickListener(RecipeAdapter adapter, RecipeAdapter.RecipeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        RecipeAdapter.openProfile(adapter, holder.getAdapterPosition());
    }
}
