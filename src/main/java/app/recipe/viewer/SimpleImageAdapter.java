/*
 * Shows recipe images as centre-cropped tiles loaded through Glide with each tile's own context.
 * Tapping a tile opens the image viewer through ImageOpenClickListener, which reads this adapter's
 * list and the tile's position at click time.
 */
package app.recipe.viewer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnerio.AddRecipe.RecipeImageEntity;
import com.welnerio.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class SimpleImageAdapter extends RecyclerView.Adapter {
    public List<RecipeImageEntity> items;

    public SimpleImageAdapter(List<RecipeImageEntity> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_iv,parent,false);

        return new SimpleImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        // The holder cast relies on onCreateViewHolder creating only SimpleImageViewHolder.
        SimpleImageViewHolder simpleImageViewHolder= (SimpleImageViewHolder)holder;


        ((RequestBuilder) Glide.with(simpleImageViewHolder.image.getContext())
                .load(items.get(position).url)
                .centerCrop())
                .into(simpleImageViewHolder.image);
        // A new listener is attached on every bind, replacing the one left on a recycled view.
        simpleImageViewHolder.image.setOnClickListener(new ImageOpenClickListener(this, simpleImageViewHolder));

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before its data arrives.
        return items==null?0:items.size();
    }

    public class SimpleImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public SimpleImageViewHolder(View view) {
            super(view);

            image=view.findViewById(R.id.image_view);
        }
    }


}
