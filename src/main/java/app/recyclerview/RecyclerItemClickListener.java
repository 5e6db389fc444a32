/*
 * Keeps none of its constructor arguments and declares no members of its own. OnItemClickListener
 * has no methods, so callers can pass any implementation.
 */
package app.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item touch listener of the recipe editor's step list. Its one caller's row listener declares no
 * action, so it never takes a gesture from the list.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
    }

    /**
     * Row clicks; the editor declares none.
     */
    public interface OnItemClickListener {
    }
}
