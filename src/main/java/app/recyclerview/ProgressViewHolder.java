/*
 * Adds nothing to the base holder; its type alone marks the loading row.
 */
package app.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row shown at the end of a list while the next page loads (layout item_loading).
 */
public class ProgressViewHolder extends RecyclerView.ViewHolder {

    public ProgressViewHolder(View view) {
        super(view);
    }
}
