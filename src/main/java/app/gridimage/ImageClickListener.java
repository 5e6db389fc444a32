/*
 * Opens the image viewer for a tapped grid thumbnail with a shared-element transition from that
 * thumbnail. It passes the adapter's whole image list, the tapped position and a fixed
 * adapter_position of 0. The adapter's context must be an AppCompatActivity, which gets the result
 * under request code 101.
 */
package app.gridimage;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.welnerio.ImageShow.ShowImageActivity;
import com.welnerio.R;

import java.util.ArrayList;

public class ImageClickListener implements View.OnClickListener {
    public final GridImagesAdapter adapter;
    public final GridImagesAdapter.ImageViewHolder holder;

    public ImageClickListener(GridImagesAdapter adapter, GridImagesAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ShowImageActivity.class);
        // The cast only checks that the list is an ArrayList at runtime; its elements must be
        // Parcelable for the extra to be written.
        intent.putParcelableArrayListExtra("images", (ArrayList<? extends Parcelable>) adapter.images);
        // Read at click time; it is -1 (NO_POSITION) if the row has left the adapter.
        intent.putExtra("image_position", holder.getAdapterPosition());
        intent.putExtra("adapter_position", 0);
        final View sharedView = holder.thumbnail;
        final String transitionName = adapter.context.getString(R.string.image_transition);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((AppCompatActivity) adapter.context,
                Pair.create(sharedView, transitionName));

        ((AppCompatActivity) adapter.context).startActivityForResult(intent, 101, options.toBundle());
    }
}
