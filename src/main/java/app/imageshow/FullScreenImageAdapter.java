/*
 * Adapter for the full-screen image pager, where each page is one ImageView loaded through Glide
 * from either a network URL or a local file path. onBindViewHolder picks the source and then
 * attaches a single ImageLoadListener. That listener lets the first successful load restart the
 * activity's postponed enter transition.
 */
package app.imageshow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnerio.AddRecipe.RecipeImageEntity;
import com.welnerio.R;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows recipe images full screen.
 */
public class FullScreenImageAdapter extends RecyclerView.Adapter<FullScreenImageAdapter.FullScreenViewHolder> {
    /**
     * Declared as a Context, but ImageLoadListener and PreDrawListener cast it to
     * ShowImageActivity, so it must be that activity.
     */
    public Context activity;
    public List<RecipeImageEntity> images;
    public final RequestManager glide;

    public FullScreenImageAdapter(Context activity, List<RecipeImageEntity> images, RequestManager imgManager) {
        this.activity = activity;
        this.images = images;
        glide = imgManager;
    }

    public class FullScreenViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        @SuppressLint("ClickableViewAccessibility")
        public FullScreenViewHolder( View view) {
            super(view);

            imageView = view.findViewById(R.id.image);
        }
    }

    @Override
    public FullScreenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = c.a.b.a.a_2.o(parent, R.layout.item_full_screen_image,
                parent, false);

        return new FullScreenViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FullScreenViewHolder holder, int position) {
        RecipeImageEntity image = images.get(position);
        ImageView imageView = holder.imageView;

        RequestBuilder requestBuilder;

        // A positive imageId or a valid URL means a remote load. Anything else is treated as a
        // file path, so imageId 0 with a plain path such as /sdcard/a.jpg goes to the File branch.
        if (image.imageId > 0 || URLUtil.isValidUrl(image.url)) {
            requestBuilder = glide.load(image.url);
        } else {
            File file = new File(image.url);
            requestBuilder = glide.load(file);
        }
        // the load listener replaces any listeners set before
        ImageLoadListener loadListener = new ImageLoadListener(this, imageView);
        requestBuilder.requestListeners = null;
        ArrayList listeners = new ArrayList<>();
        requestBuilder.requestListeners = listeners;
        listeners.add(loadListener);
        // into starts the load for this view, and Glide cancels any earlier request on the same
        // view, so a recycled page does not show an old image.
        requestBuilder.into(imageView);
    }

    @Override
    public int getItemCount() {
        // Counts the list given at construction, so adding or removing images there needs a notify
        // call on this adapter.
        return images.size();
    }
}
