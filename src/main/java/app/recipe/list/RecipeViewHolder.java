/*
 * Holds the views of one recipe card, looked up once when the holder is created so that binding
 * can set them directly. The constructor also sets the recipe image's layout width and height to
 * the given pixel values, so every card shows its image at the size chosen by the code that
 * creates the holders.
 */
package app.recipe.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welnerio.R;

public class RecipeViewHolder extends RecyclerView.ViewHolder {
    public ImageView recipeImage;
    public CardView cardView;
    public ImageView cookImage;
    public ImageView likeImage;
    public TextView recipeName;
    public TextView cookName;
    public TextView cookTime;
    public TextView likeCount;

    public RecipeViewHolder(View itemView, int imageHeight, int imageWidth) {
        super(itemView);
        recipeImage = itemView.findViewById(R.id.iv_recipe);
        cardView = itemView.findViewById(R.id.card_view);
        cookImage = itemView.findViewById(R.id.iv_cook);
        likeImage = itemView.findViewById(R.id.iv_like);
        recipeName = itemView.findViewById(R.id.tv_recipe_name);
        cookName = itemView.findViewById(R.id.tv_cook_name);
        cookTime = itemView.findViewById(R.id.tv_cook_time);
        likeCount = itemView.findViewById(R.id.tv_like);
        recipeImage.getLayoutParams().height = imageHeight;
        recipeImage.getLayoutParams().width = imageWidth;
    }
}
