/*
 * Deletes the tapped row from whichever list the adapter holds and notifies the RecyclerView of
 * the removal. It then sends a range change from that position so the rows that moved up are
 * rebound.
 */
package app.addrecipe;

import android.view.View;

public class ItemRemoveListener implements View.OnClickListener {
    public final RecipeItemAdapter adapter;
    public final RecipeItemAdapter.ItemViewHolder holder;

    public ItemRemoveListener(RecipeItemAdapter adapter, RecipeItemAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = adapter;
        this.holder = itemViewHolder;

    }

    @Override
    public void onClick(View v) {
        // Read once: after the removal notice the holder reports no position.
        int position = holder.getAdapterPosition();
        if (adapter.materials != null) {
            adapter.materials.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.mObservable.notifyItemRangeChanged(position, adapter.materials.size());
        } else if (adapter.preparations != null) {
            adapter.preparations.remove(position);
            // For steps, the photo is also cleared from this holder's ImageView before the view
            // goes back for reuse.
            holder.selectedImage.setImageDrawable(null);
            adapter.notifyItemRemoved(position);
            adapter.mObservable.notifyItemRangeChanged(position, adapter.preparations.size());
        }
    }
}
