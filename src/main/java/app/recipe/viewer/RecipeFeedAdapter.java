/*
 * Shows recipe images posted by users, each card 70% of the screen wide. A card shows the image
 * with rounded corners, a circle-cropped avatar, the user name and a like count with an icon. Each
 * bind attaches new listener objects: avatar and name open the profile, the image opens the
 * viewer, and the like area sends a like and animates on touch. Those listeners read adapter.items
 * and adapter.context at click time, and several cast the context to an activity type.
 */
package app.recipe.viewer;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.recyclerview.RoundedCornersTransformation;

import com.welnerio.AddRecipe.RecipeImageEntity;
import com.welnerio.Profile.ProfileActivity;
import com.welnerio.R;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class RecipeFeedAdapter extends RecyclerView.Adapter {
    /**
     * Captured once in the constructor and used to size every card.
     */
    public int screenWidth = 0;
    public final RequestManager glideRequestManager;
    public List<RecipeImageEntity> items;
    public Context context;

    public RecipeFeedAdapter(Context context, List<RecipeImageEntity> items, RequestManager glideRequestManager) {
        this.context = context;
        this.items = items;
        this.glideRequestManager = glideRequestManager;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_r_img_u_img_name, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Example: a 1080 px screen gives cards (int)(1080 * 0.7) = 756 px wide.
        params.width = (int) ((screenWidth) * (0.7));
        view.setLayoutParams(params);
        return new RecipeFeedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RecipeFeedViewHolder pHolder = (RecipeFeedViewHolder) holder;

        // Data is read by getAdapterPosition() rather than the position argument, here and for
        // every field below.
        glideRequestManager.load(items.get(pHolder.getAdapterPosition()).url)
                .apply(new RequestOptions().transform(
                        new CenterCrop(), new RoundedCornersTransformation((int) context.getResources().getDimension(R.dimen.image_corner_radius))
                )).into(pHolder.recipeImage);

        ((RequestBuilder) glideRequestManager.load(items.get(pHolder.getAdapterPosition()).userImage)
                .centerCrop()).apply(RequestOptions.circleCropTransform()).into(pHolder.userImage);

        pHolder.userNameText.setText(items.get(pHolder.getAdapterPosition()).userName);

        // New listener objects replace those set on the recycled views; each keeps the holder and
        // reads its position only when clicked.
        pHolder.userImage.setOnClickListener(new AvatarClickListener(this, pHolder));

        pHolder.userNameText.setOnClickListener(new UserNameClickListener(this, pHolder));

        pHolder.recipeImage.setOnClickListener(new ImageClickListener(this, pHolder));

        pHolder.likeLayout.setOnClickListener(new LikeClickListener(this, pHolder));

        pHolder.likeCountText.setText(String.valueOf(items.get(pHolder.getAdapterPosition()).likeCount));

        // likeStatus 0 shows the grey outline heart, and any other value the accent-tinted filled
        // heart.
        if (items.get(pHolder.getAdapterPosition()).likeStatus == 0) {
            pHolder.likeIcon.setImageDrawable(null);
            pHolder.likeIcon.setImageResource (R.drawable.round_favorite_border_24px);
            pHolder.likeIcon.setColorFilter(ContextCompat.getColor(context, R.color.sub_text_color), PorterDuff.Mode.SRC_IN);
        } else {
            pHolder.likeIcon.setImageDrawable(null);
            pHolder.likeIcon.setImageResource(R.drawable.round_favorite_24px);
            pHolder.likeIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        }

        // The touch listener returns false, so the click listener set above still receives the
        // tap.
        pHolder.likeLayout.setOnTouchListener(new LikeTouchListener(this, pHolder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Shared by the avatar and name listeners; it passes the author's id, name and image in the
     * intent and starts the profile without expecting a result.
     */
    public static void openProfile(RecipeFeedAdapter adapter, int position) {
        RecipeImageEntity entity = adapter.items.get(position);
        Intent intent = new Intent(adapter.context, ProfileActivity.class);
        intent.putExtra("user_id", entity.userId);
        intent.putExtra("user_name", entity.userName);
        intent.putExtra("user_img", entity.userImage);
        adapter.context.startActivity(intent);
    }

    public class RecipeFeedViewHolder extends RecyclerView.ViewHolder {
        public ImageView recipeImage;
        public ImageView userImage;
        public TextView userNameText;
        public TextView likeCountText;
        /**
         * The container that receives both the like click and touch listeners.
         */
        public ConstraintLayout likeLayout;
        public ImageView likeIcon;

        public RecipeFeedViewHolder(View v) {
            super(v);
            recipeImage = v.findViewById(R.id.iv_recipe);
            userImage = v.findViewById(R.id.iv_user);
            userNameText = v.findViewById(R.id.tv_user_name);
            likeIcon = v.findViewById(R.id.iv_like);
            likeCountText = v.findViewById(R.id.tv_like);
            likeLayout= v.findViewById(R.id.cl_like);
        }
    }
}
