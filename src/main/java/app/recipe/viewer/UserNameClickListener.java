/*
 * Opens the author's profile when the user name is tapped, reading the row's position at click
 * time, exactly as an avatar tap does.
 */
package app.recipe.viewer;

import android.view.View;

public class UserNameClickListener implements View.OnClickListener{
    public final RecipeFeedAdapter.RecipeFeedViewHolder holder;
    public final RecipeFeedAdapter adapter;
    
    public UserNameClickListener(RecipeFeedAdapter adapter, RecipeFeedAdapter.RecipeFeedViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }


    @Override
    public void onClick(View view) {
        RecipeFeedAdapter.openProfile(adapter, holder.getAdapterPosition());
    }
}
