package app.addrecipe;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.welnerio.AddRecipe.AddRecipeActivity;

public class EnableItemsOnClickListener implements DialogInterface.OnClickListener {

    public final AddRecipeActivity.CreateRecipeListener createListener;

    public EnableItemsOnClickListener(AddRecipeActivity.CreateRecipeListener listener) {
        this.createListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // enable all items
        for (int i = 0; i < createListener.activity.stepItems.size(); i++) {
            RecyclerView.ViewHolder viewHolder = createListener.activity.recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof RecipeStepAdapter.MaterialStepHolder) {
                ((RecipeStepAdapter.MaterialStepHolder) viewHolder).nextButton.setEnabled(true);
            }
        }
    }
}
