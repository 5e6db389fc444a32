/*
 * Dialog button handler that re-enables the next button on every step row that currently has a
 * view holder in the step list.
 */
package app.addrecipe;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.welnerio.AddRecipe.AddRecipeActivity;

public class EnableItemsOnClickListener implements DialogInterface.OnClickListener {

    public final AddRecipeActivity.StepDialog activityHolder;

    public EnableItemsOnClickListener(AddRecipeActivity.StepDialog holder) {
        this.activityHolder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // enable all items
        for (int i = 0; i < activityHolder.activity.stepItems.size(); i++) {
            // This returns null for positions without a laid-out holder, and null fails the
            // instanceof test, so off-screen rows are left as they are. The loop bound is the size
            // of the activity's stepItems.
            RecyclerView.ViewHolder viewHolder = activityHolder.activity.recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder instanceof RecipeStepAdapter.MaterialStepHolder) {
                ((RecipeStepAdapter.MaterialStepHolder) viewHolder).nextButton.setEnabled(true);
            }
        }
    }
}
