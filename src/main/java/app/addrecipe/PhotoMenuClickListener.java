package app.addrecipe;

import android.content.DialogInterface;

import com.welnerio.AddRecipe.RecipeImageEntity;

/**
 * position counts the add tile at 0 when the adapter shows it, so the image index is then position
 * minus one. For example, position 3 targets images.get(2).
 */
public class PhotoMenuClickListener implements DialogInterface.OnClickListener {
    public final RecipeImageAdapter adapter;
    public final int position;

    public PhotoMenuClickListener(RecipeImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int index = position - (adapter.hasAddButton ? 1 : 0);
        switch (which) {
            case 0:
                // Show the image as first one
                for (int i = 0; i < adapter.images.size(); i++) {
                    adapter.images.get(i).firstImage = false;
                }
                // set the clicked one.
                if (adapter.images.size() > index) {
                    adapter.images.get(index).firstImage = true;
                }
                adapter.mObservable.notifyChanged();
                break;
            case 1:
                // delete the image from the list
                RecipeImageEntity removed = adapter.images.remove(index);
                // Make first image selected when the removed one was the first, or one is left
                if (!adapter.images.isEmpty() && (removed.firstImage || adapter.images.size() == 1)) {
                    adapter.images.get(0).firstImage = true;
                }
                // notify adapter
                adapter.mObservable.notifyItemRangeRemoved(position, 1);
                int positionStart = position;
                int itemCount = adapter.images.size();
                adapter.mObservable.notifyItemRangeChanged(positionStart, itemCount);
                // this will enable add more button if any item is removed
                adapter.listener.onStepChanged(positionStart, false);
                break;
        }
    }
}
