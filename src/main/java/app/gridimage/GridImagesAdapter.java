/*
 * Shows recipe images as a grid of thumbnails, each loaded through the supplied Glide
 * RequestManager. onCreateViewHolder inflates one grid cell per row, and onBindViewHolder loads
 * the thumbnail and attaches a click listener holding this adapter and the holder. A tap therefore
 * opens the full image viewer with the whole images list, which is read on every bind and count.
 */
package app.gridimage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import com.welnerio.AddRecipe.RecipeImageEntity;
import com.welnerio.R;

import java.util.List;

public class GridImagesAdapter extends RecyclerView.Adapter {
    public List<RecipeImageEntity> images;
    public Context context;

    public final RequestManager requestManager;

    public GridImagesAdapter(Context context, List<RecipeImageEntity> images, RequestManager requestManager) {
        this.context = context;
        this.images = images;
        this.requestManager = requestManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        RecipeImageEntity image = images.get(position);
        // The query is appended as is, so a url of .../a.jpg loads .../a.jpg?thumbnail=true; a url
        // that already has a query would get a second "?".
        requestManager
                .load(image.url + "?thumbnail=true")
                .centerCrop()
                .into(viewHolder.thumbnail);

        // A new listener is set on each bind; it reads the holder's position only when tapped, so
        // recycled views open the right image.
        viewHolder.thumbnail.setOnClickListener(new ImageClickListener(this, viewHolder));
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ImageViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
