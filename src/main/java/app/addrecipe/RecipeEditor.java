/*
 * Holds only the nested Host row holder, which takes owner from the item view's own context when
 * it is built, so owner is whichever context inflated that row.
 */
package app.addrecipe;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Parts of the recipe editor that its item lists reach back to.
 */
public class RecipeEditor {

    /**
     * A step row of the editor; owner is the activity that shows it, which the row's item list
     * asks to pick images.
     */
    public static class Host extends RecyclerView.ViewHolder {
        public final Context owner;

        public Host(View itemView) {
            super(itemView);
            owner = itemView.getContext();
        }
    }
}
