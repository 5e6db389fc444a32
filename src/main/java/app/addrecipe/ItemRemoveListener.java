package app.addrecipe;

import android.view.View;

/**
 * Removes the clicked row from whichever list this adapter shows. Materials take precedence;
 * preparations are used only when materials is null.
 */
public class ItemRemoveListener implements View.OnClickListener {
    public final RecipeItemAdapter adapter;
    public final RecipeItemAdapter.ItemViewHolder holder;

    public ItemRemoveListener(RecipeItemAdapter adapter, RecipeItemAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = adapter;
        this.holder = itemViewHolder;

    }

    @Override
    public void onClick(View v) {
        if (adapter.materials != null) {
            adapter.materials.remove(holder.g());
            adapter.e(holder.g());
            adapter.a.c(holder.g(), adapter.materials.size());
        } else if (adapter.preparations != null) {
            adapter.preparations.remove(holder.g());
            // Preparation rows also clear the shown step image before the row is dropped.
            holder.selectedImage.setImageDrawable(null);
            adapter.e(holder.g());
            adapter.a.c(holder.g(), adapter.preparations.size());
        }
    }
}
