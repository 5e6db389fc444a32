package app.recipe.viewer;

import android.view.View;

/**
 * Opens the author profile for the item at holder.getAdapterPosition(), read when clicked.
 */
public class AvatarClickListener implements View.OnClickListener{
    public final RecipeFeedAdapter.RecipeFeedViewHolder holder;
    public final RecipeFeedAdapter adapter;
    
    public AvatarClickListener(RecipeFeedAdapter adapter, RecipeFeedAdapter.RecipeFeedViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }


    @Override
    public void onClick(View view) {
        RecipeFeedAdapter.openProfile(adapter, holder.getAdapterPosition());
    }
}
