/*
 * Lays out a profile grid of recipe cards from a list of HomeMainEntity rows. A null entry stands
 * for a loading row, or for an empty-list placeholder when it is the only entry. Card, image and
 * thumbnail sizes are worked out once in the constructor from the screen width and handed to every
 * card holder that is created. Binding a card loads the first image's thumbnail through the shared
 * Glide RequestManager and shows the title, time and like count. Tapping a card starts the recipe
 * viewer for a result through the owning fragment.
 */
package app.profile;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.main.NoValueViewHolder;
import app.home.HomeSectionViewHolder;
import app.recyclerview.ProgressViewHolder;
import app.recyclerview.RoundedCornersTransformation;

import com.welnerio.AddRecipe.RecipeEntity;
import com.welnerio.Home.HomeMainEntity;
import com.welnerio.R;
import com.welnerio.RecipeViewer.ReciveViewerActivity;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries may be null; getItemViewType maps them to the placeholder and loading view types,
     * and getItemCount counts them like any other row.
     */
    public List<HomeMainEntity> items;
    public Context context;
    /**
     * Pixel sizes that stay 0 until the constructor fills them from the screen width; nothing here
     * recomputes them afterwards.
     */
    public int screenWidth = 0,cardWidth = 0,cardHeight = 0,imageHeight = 0;
    public ProfileFragment fragment;
    public final RequestManager requestManager;

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // -2: placeholder for an empty list, -1: loading row
        if(items.size()==1 && items.get(position) == null){
            return -2;
        }else if (items.get(position) == null) {
            return -1;
        } else return items.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == -2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_value, parent, false);
            holder = new NoValueViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_recipes, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Card holders get the precomputed sizes, so every card in the grid has the same width
            // and height whatever its content.
            layoutParams.width = cardWidth;
            layoutParams.height = cardHeight;
            view.setLayoutParams(layoutParams);
            holder = new HomeRecipeViewHolder(view,imageHeight,cardWidth);
        } else if (viewType == -1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            holder = new ProgressViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeSectionViewHolder) {
            HomeSectionViewHolder sectionViewHolder = (HomeSectionViewHolder) holder;
            HomeMainEntity section = items.get(sectionViewHolder.getAdapterPosition());
            sectionViewHolder.bindSection(section);
        }
        else if (holder instanceof HomeRecipeViewHolder) {
            HomeRecipeViewHolder hHolder = (HomeRecipeViewHolder) holder;
            // The row is looked up by getAdapterPosition(); when its entity carries no recipe the
            // method returns early and the views keep what they last showed.
            RecipeEntity recipe = items.get(hHolder.getAdapterPosition()).item;

            if (recipe == null)
                return;

            if (recipe.images != null && recipe.images.size() > 0) {
                // Only the first image is shown, requested with a thumbnail query flag, then
                // centre-cropped and given rounded corners sized from the image_corner_radius
                // dimension.
                requestManager.load(recipe.images.get(0).url + "?thumbnail=true")
                        .apply(new RequestOptions().transform(
                                new CenterCrop(), new RoundedCornersTransformation((int) context.getResources().getDimension(R.dimen.image_corner_radius))
                        )).into(hHolder.recipeImage);
            }
            if (recipe.title != null) {
                hHolder.nameText.setText(recipe.title);
            }
            // Example: cookingTime 0 with unit "min" and preparationTime 15 "min" shows "15 min";
            // cookingTime 30 "min" shows "30 min" whatever the preparation time; with no usable
            // cooking or preparation values it shows the raw cookingTime and a trailing space,
            // such as "0 ".
            String cookTime = recipe.cookingTime + " " + (recipe.cookingTimeUnit == null ? "" : recipe.cookingTimeUnit);
            if ((recipe.cookingTime == 0 || recipe.cookingTimeUnit == null) && recipe.preparationTime > 0 && recipe.preparationTimeUnit != null) {
                cookTime = (recipe.preparationTime) + " " + recipe.preparationTimeUnit;
            }

            hHolder.cookTimeText.setText(cookTime);

            hHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recipe and position are read again through hHolder.getAdapterPosition() at click time;
                    // request code 100 lets the fragment tell this result apart.
                    Intent intent = new Intent(context, ReciveViewerActivity.class);
                    intent.putExtra("recipe", items.get(hHolder.getAdapterPosition()).item);
                    intent.putExtra("position", hHolder.getAdapterPosition());
                    fragment.startActivityForResult(intent, 100);
                }
            });

            hHolder.likeCountText.setText(String.valueOf(recipe.likeCount));


            // likeStatus 0 shows the outline heart and any other value the filled one; both are
            // then tinted white.
            if (recipe.likeStatus == 0) {
                hHolder.likeIcon.setImageDrawable(null);
                hHolder.likeIcon.setImageResource(R.drawable.round_favorite_border_24px);
            } else {
                hHolder.likeIcon.setImageDrawable(null);
                hHolder.likeIcon.setImageResource(R.drawable.round_favorite_24px);
            }

            hHolder.likeIcon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
            hHolder.likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                }
            });
        }
    }

    public HomeAdapter(Context c, List<HomeMainEntity> items, ProfileFragment fragment, RequestManager requestManager) {
        context = c;
        this.items = items;
        this.fragment = fragment;
        // Screen width is read from the default display's metrics once, at construction.
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // two cards per row; the image keeps a 4:3 ratio below the card text area
        cardWidth = (int) (0.5 * (screenWidth - dpToPx(45)));
        cardHeight = (int) (0.5 * (screenWidth - dpToPx(45)) / 4 * 3 + dpToPx(65));
        imageHeight = (int) (0.5 * (screenWidth - dpToPx(45)) / 4 * 3);
        this.requestManager = requestManager;
    }

    public final int dpToPx(int dp) {
        // Uses the system display density rather than the adapter's context, and truncates the
        // product, so 45 dp at density 2.625 gives 118 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public class HomeRecipeViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView recipeImage;
        public TextView nameText;
        public TextView cookTimeText;
        public TextView likeCountText;
        public ImageView likeIcon;

        /**
         * Takes the image height and card width from the adapter and writes them into the image
         * view's existing layout params, so the image spans the card width at the 4:3 height.
         */
        public HomeRecipeViewHolder(View v, int height, int width) {
            super(v);
            cardView = v.findViewById(R.id.card_view);
            recipeImage = v.findViewById(R.id.iv_recipe);
            nameText = v.findViewById(R.id.tv_recipe_name);
            cookTimeText = v.findViewById(R.id.tv_cook_time);
            likeCountText = v.findViewById(R.id.tv_like);
            likeIcon = v.findViewById(R.id.iv_like);
            recipeImage.getLayoutParams().height = height;
            recipeImage.getLayoutParams().width = width;
        }
    }
}
