/*
 * Opens the image viewer from a SimpleImageAdapter tile with a shared-element transition. It
 * passes the adapter's list, the tapped position and only_image set to true. It uses the tile's
 * own context and a plain startActivity, so no result comes back.
 */
package app.recipe.viewer;

import android.content.Intent;
import android.view.View;

import com.welnerio.ImageShow.ShowImageActivity;
import com.welnerio.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import java.util.ArrayList;

public class ImageOpenClickListener implements View.OnClickListener{
    public final SimpleImageAdapter.SimpleImageViewHolder holder;
    public final SimpleImageAdapter adapter;
    public ImageOpenClickListener(SimpleImageAdapter adapter, SimpleImageAdapter.SimpleImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(holder.image.getContext(), ShowImageActivity.class);
        // The raw cast requires the adapter's list to be an ArrayList, or it throws
        // ClassCastException.
        intent.putParcelableArrayListExtra("images", (ArrayList) adapter.items);
        // The position is read at click time rather than bind time.
        intent.putExtra("image_position", holder.getAdapterPosition());
        intent.putExtra("only_image",true);
        String transitionName = holder.image.getContext().getString(R.string.image_transition);
        Pair p1 = new Pair<>(holder.image, transitionName);
        // The cast here requires the image view's context to be an AppCompatActivity.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                (AppCompatActivity) holder.image.getContext(), p1);
        holder.image.getContext().startActivity(intent, options.toBundle());

    }
}
