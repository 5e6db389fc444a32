/*
 * Handles taps on the add tile of a recipe image list. Past the size limit it shows a toast;
 * otherwise it asks the add-recipe activity to open its image picker.
 */
package app.addrecipe;

import android.view.View;
import android.widget.Toast;

import com.welnerio.AddRecipe.AddRecipeActivity;
import com.welnerio.R;

public class AddPhotoClickListener implements View.OnClickListener {
    public final RecipeImageAdapter adapter;
    public final RecipeImageAdapter.RecipeImageViewHolder holder;

    public AddPhotoClickListener(RecipeImageAdapter adapter, RecipeImageAdapter.RecipeImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // getItemCount includes the add tile. With the tile shown, the toast starts at 10 images
        // (count 11). Without it, it starts at 11 images.
        if (adapter.getItemCount() > 10) {
            Toast.makeText(v.getContext(), R.string.display_img_size,
                    Toast.LENGTH_SHORT).show();
        } else if (holder.getAdapterPosition() == 0 && adapter.hasAddButton) {
            // Show image picker
            ((AddRecipeActivity) adapter.context).pickImage(0, 0);
        }
    }
}
