/*
 * Recycler adapter for a recipe's image strip. When hasAddButton is set, adapter position 0 is an
 * add tile and every image sits one position later, so binding, counting and the attached click
 * and menu listeners all shift by one. Server images (imageId above 0) load by URL and local ones
 * by file path, both center-cropped with rounded corners. Status badges and the first-image label
 * appear only when the add tile is on. The images list is held by reference, so addImage and the
 * caller change the same data.
 */
package app.addrecipe;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.welnerio.AddRecipe.RecipeImageEntity;
import com.welnerio.R;

import java.io.File;
import java.util.List;

public class RecipeImageAdapter extends RecyclerView.Adapter {
    /**
     * Each entry's firstImage flag marks the image that shows the first-image label. addImage sets
     * this flag only on an image added to an empty list.
     */
    public List<RecipeImageEntity> images = null;
    /**
     * Besides adding the tile at position 0, this flag decides whether status badges and the
     * first-image label can appear.
     */
    public boolean hasAddButton = false;
    public Context context = null;
    public RecipeStepAdapter.StepChangeListener listener = null;
    public final RequestManager requestManager;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        // Every holder comes from onCreateViewHolder below, so this cast holds for every row.
        final RecipeImageViewHolder holder = (RecipeImageViewHolder) viewHolder;
        // The add tile reuses the image row layout, so its label, badges, tint and border are set
        // here, and the image branch below clears the tint and border again.
        if (i == 0 && hasAddButton) {
            holder.firstImageLabel.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.round_add_photo_18px);
            holder.imageView.setBackgroundResource(R.drawable.bordered_ripple);
            holder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.mavi), PorterDuff.Mode.SRC_IN);
            // We don't need status icon for the add more photo button.
            holder.statusIcon.setVisibility(View.INVISIBLE);
            holder.statusBackground.setVisibility(View.INVISIBLE);
            // set listener for add more button.
            holder.imageView.setOnClickListener(new AddPhotoClickListener(this, holder));
        } else {
            // bind the url; a holder that showed the add tile drops its tint and border
            holder.imageView.clearColorFilter();
            holder.imageView.setBackground(null);
            // Image index: with the add tile, adapter position 3 maps to images.get(2). Without
            // the tile, positions and indexes match.
            int position = i - ((hasAddButton) ? 1 : 0);
            // alter the listener for images with an id
            RecipeImageEntity entity = images.get(position);
            // An imageId above 0 means url is remote, and the row gets the click handler.
            // Otherwise url is read as a local file path.
            if (entity.imageId > 0) {
                // skipMemoryCache makes Glide load again rather than reuse a bitmap held in
                // memory. The corner radius comes from the image_corner_radius dimension.
                requestManager.load(entity.url)
                        .skipMemoryCache(true)
                        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners((int) context.getResources().getDimension(R.dimen.image_corner_radius))))
                        .into(holder.imageView);
                // set click listener for the image.
                holder.imageView.setOnClickListener(new CameraAddClickListener(this, holder));
            } else {
                requestManager.load(new File(entity.url))
                        .skipMemoryCache(true)
                        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners((int) context.getResources().getDimension(R.dimen.image_corner_radius))))
                        .into(holder.imageView);
            }
            // Set long press listener for image view
            holder.imageView.setOnLongClickListener(new PhotoLongClickListener(this, holder));
            // Adjust the status icon (if any)
            if (hasAddButton) {
                // activityStatus 1 shows the done icon on a yesil-tinted background, and 0 shows
                // the clock icon on a sari-tinted one. Any other value hides both views.
                if (entity.activityStatus == 1) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusBackground.setVisibility(View.VISIBLE);
                    holder.statusBackground.setColorFilter(ContextCompat.getColor(context, R.color.yesil), PorterDuff.Mode.SRC_IN);
                    holder.statusIcon.setImageResource(R.drawable.round_done_24px);
                } else if (entity.activityStatus == 0) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusBackground.setVisibility(View.VISIBLE);
                    holder.statusBackground.setColorFilter(ContextCompat.getColor(context, R.color.sari), PorterDuff.Mode.SRC_IN);
                    holder.statusIcon.setImageResource(R.drawable.ic_watch_later_18px);
                } else {
                    holder.statusIcon.setVisibility(View.INVISIBLE);
                    holder.statusBackground.setVisibility(View.INVISIBLE);
                }
                if (entity.firstImage) {
                    holder.firstImageLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.firstImageLabel.setVisibility(View.GONE);
                }
            } else {
                // Without the add tile, badges and the first-image label are hidden on every row.
                holder.statusIcon.setVisibility(View.INVISIBLE);
                holder.statusBackground.setVisibility(View.INVISIBLE);
                // hide the label
                holder.firstImageLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // The view is inflated with attachToRoot false, because RecyclerView attaches item views
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recycler_view_square, viewGroup, false);
        return new RecipeImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // With the add tile, 4 images give 5 rows; with an empty list the tile alone gives 1.
        return images.size() + ((hasAddButton) ? 1 : 0);
    }

    /**
     * Looks up the row's four views once, when the holder is created, so binding can reuse them.
     */
    public class RecipeImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView = null;
        public ImageView statusIcon;
        public ImageView statusBackground;
        public TextView firstImageLabel;

        public RecipeImageViewHolder(View view) {
            super(view);

            Context context = view.getContext();
            imageView = (ImageView) view.findViewById(R.id.iv_recipe);
            statusIcon = (ImageView) view.findViewById(R.id.iv_status);
            // set the background
            statusBackground = (ImageView) view.findViewById(R.id.iv_status_bg);
            firstImageLabel = (TextView) view.findViewById(R.id.tv_first_img);
        }
    }

    /**
     * context must be the add-recipe activity, because the add tile's click handler casts it to
     * one.
     */
    public RecipeImageAdapter(Context context, List<RecipeImageEntity> images, RecipeStepAdapter.StepChangeListener listener, boolean hasAddButton, boolean isLoading, RequestManager requestManager) {
        this.context = context;
        this.images = images;
        this.listener = listener;
        this.hasAddButton = hasAddButton;
        this.requestManager = requestManager;
    }

    public void addImage(String path) {
        // The new image is marked first only if the list was empty. notifyItemInserted uses the
        // size after adding, which with the add tile shown is the new image's position. For
        // example, 2 images plus the tile: the new image lands at index 2, position 3, and the
        // size is now 3.
        images.add(new RecipeImageEntity(images.size() == 0, path, 0));
        notifyItemInserted(images.size());
    }
}
