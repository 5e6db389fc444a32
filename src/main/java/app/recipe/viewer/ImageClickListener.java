/*
 * Opens the full-screen image viewer for a tapped feed image with a shared-element transition from
 * that image. The adapter's whole item list and the tapped position go in the intent. The activity
 * is started for a result with request code 102.
 */
package app.recipe.viewer;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.welnerio.ImageShow.ShowImageActivity;
import com.welnerio.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import java.util.ArrayList;

public class ImageClickListener implements View.OnClickListener{
    public final RecipeFeedAdapter.RecipeFeedViewHolder holder;
    public final RecipeFeedAdapter adapter;

    public ImageClickListener(RecipeFeedAdapter adapter,RecipeFeedAdapter.RecipeFeedViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }


    @Override
    public void onClick(View view) {
        ImageView img = holder.recipeImage;
        // Position is read at click time, so it follows moves made since the row was bound.
        int position = holder.getAdapterPosition();
        Intent intent = new Intent(adapter.context, ShowImageActivity.class);
        // The raw cast requires adapter.items to really be an ArrayList of parcelables, or it
        // throws ClassCastException.
        intent.putParcelableArrayListExtra("images", (ArrayList) adapter.items);
        intent.putExtra("image_position", position);
        // adapter_position is fixed at 0 by this listener.
        intent.putExtra("adapter_position",0);
        String transitionName = adapter.context.getString(R.string.image_transition);
        // The target activity must give its image the same transition name for the shared-element
        // animation to link the two views.
        Pair p1 = new Pair<>(img, transitionName);
        // adapter.context must be an AppCompatActivity, or this cast throws ClassCastException.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                (AppCompatActivity) adapter.context, p1);

        ((AppCompatActivity) adapter.context).startActivityForResult(intent, 102, options.toBundle());
    }
}
