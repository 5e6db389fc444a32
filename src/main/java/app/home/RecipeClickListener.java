package app.home;

import android.content.Intent;
import android.view.View;

import com.welnerio.AddRecipe.RecipeEntity;
import com.welnerio.RecipeViewer.ReciveViewerActivity;

/**
 * Opens the recipe viewer for one card. The recipe is fixed when the card is bound, while
 * holder.getAdapterPosition() is read only when it is clicked.
 */
public class RecipeClickListener implements View.OnClickListener {
    public final RecipeAdapter adapter;
    public final RecipeEntity recipe;
    public final RecipeAdapter.RecipeViewHolder holder;

    public RecipeClickListener(RecipeAdapter adapter, RecipeEntity recipe, RecipeAdapter.RecipeViewHolder holder) {
        this.adapter = adapter;
        this.recipe = recipe;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ReciveViewerActivity.class);
        intent.putExtra("recipe", this.recipe);
        intent.putExtra("list_name", adapter.listName);
        intent.putExtra("position", holder.getAdapterPosition());
        // Request code 100; the section "all" link uses 101.
        adapter.listener.startActivityForResult(intent, 100);
    }
}
