/*
 * Click handler that the image adapter sets on images with a server id. It applies the same size
 * limit and position-0 test as the add tile, and opens the activity's image picker only when both
 * pass.
 */
package app.addrecipe;

import android.view.View;
import android.widget.Toast;

import com.welnerio.AddRecipe.AddRecipeActivity;
import com.welnerio.R;

public class CameraAddClickListener implements View.OnClickListener {
    public final RecipeImageAdapter adapter;
    public final RecipeImageAdapter.RecipeImageViewHolder holder;

    public CameraAddClickListener(RecipeImageAdapter adapter, RecipeImageAdapter.RecipeImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The count includes the add tile when it is shown. For example, 10 images plus the tile
        // give 11, which exceeds 10 and shows the toast.
        if (adapter.getItemCount() > 10) {
            Toast.makeText(v.getContext(), R.string.display_img_size,
                    Toast.LENGTH_SHORT).show();
        } else if (holder.getAdapterPosition() == 0 && adapter.hasAddButton) {
            // Show image picker
            ((AddRecipeActivity) adapter.context).pickImage(0, 0);
        }
    }
}
