/*
 * Binds recipe entries to screen-wide cards and wires their click handlers. The constructor reads
 * the display width once, and onCreateViewHolder uses it to size every card at full width with a
 * 4:3 height. onBindViewHolder loads the first recipe image and a cleared cook image through
 * Glide, fills in the cook time, and attaches listener objects. The card click opens the recipe
 * viewer through the fragment, while the cook image and cook name both go through openProfile. The
 * recipes list is held by reference, so anyone who changes it must notify the adapter afterwards.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import com.welnerio.AddRecipe.RecipeEntity;
import com.welnerio.Profile.ProfileActivity;
import com.welnerio.R;

import java.util.List;

public class RecipeAdapter extends RecyclerView.Adapter<RecipeAdapter.RecipeViewHolder> {
    public Context context;
    public List<RecipeEntity> recipes;
    public HomeFragment listener;
    /**
     * Sent as the list_name extra when a card is opened; it stays null unless a caller sets it.
     */
    public String listName = null;

    public final RequestManager glide;
    /**
     * Both image loads in onBindViewHolder share this single 300 ms cross-fade factory.
     */
    public final DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory(300, true);

    public int screenWidth = 0, itemWidth = 0, itemHeight = 0;

    public RecipeAdapter(Context context, List<RecipeEntity> recipes, HomeFragment listener, RequestManager imgManager) {
        this.context = context;
        this.recipes = recipes;
        this.listener = listener;
        glide = imgManager;

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        itemWidth = screenWidth;
        // Integer division runs first: a 1080-pixel screen gives 1080 / 4 = 270, times 3 = 810; a
        // width of 1081 also gives 810, because the remainder is dropped before the multiply.
        itemHeight = itemWidth / 4 * 3;
    }

    public class RecipeViewHolder extends RecyclerView.ViewHolder {
        public ImageView recipeImage, cookImage;
        public CardView cardView;
        public TextView recipeName, cookName, cookTime;

        public RecipeViewHolder( View view) {
            super(view);
            recipeImage = view.findViewById(R.id.iv_recipe);
            cardView = view.findViewById(R.id.card_view);
            cookImage = view.findViewById(R.id.iv_cook);
            recipeName = view.findViewById(R.id.tv_recipe_name);
            cookName = view.findViewById(R.id.tv_cook_name);
            cookTime = view.findViewById(R.id.tv_cook_time);
        }
    }

    /**
     * Called by the profile and cook-name listeners with the holder position read at click time.
     */
    public static void openProfile(RecipeAdapter adapter, int position) {
        // rejects a position outside the list
        adapter.recipes.get(position);
        Intent intent = new Intent(adapter.context, ProfileActivity.class);
        intent.putExtra("user_id", (String) null);
        intent.putExtra("user_name", (String) null);
        intent.putExtra("user_img", (String) null);
        // Started with startActivity, so no result comes back, unlike the card click, which uses
        // request code 100.
        adapter.listener.startActivity(intent);
    }

    @Override
    public RecipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = c.a.b.a.a_2.o(parent, R.layout.item_holder_view_pager, parent, false);
        // Width and height are set on the inflated layout params, so every card takes the size
        // computed in the constructor.
        view.getLayoutParams().width = itemWidth;
        view.getLayoutParams().height = itemHeight;
        return new RecipeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecipeViewHolder holder, int position) {
        // Uses the holder's current adapter position rather than the position argument; the two
        // normally match during binding.
        RecipeEntity recipe = recipes.get(holder.getAdapterPosition());

        // The image loads, with the thumbnail query appended to its URL, only when the recipe has
        // at least one image.
        if (recipes != null && recipes.size() >= holder.getAdapterPosition() && recipe.images.size() > 0) {
            glide.load(recipe.images.get(0).url + "?thumbnail=true")
                    .transition(DrawableTransitionOptions.withCrossFade(crossFadeFactory))
                    .apply(new RequestOptions().transform(new CenterCrop(),
                            new RoundedCorners((int) context.getResources().getDimension(R.dimen.image_corner_radius))))
                    .into(holder.recipeImage);
        }

        // A null model makes Glide clear the cook image view instead of leaving an image from an
        // earlier bind.
        glide.load((String) null)
                .transition(DrawableTransitionOptions.withCrossFade(crossFadeFactory))
                .centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .into(holder.cookImage);

        holder.cookName.setText(null);

        // For example, cookingTime 20 with unit "min" gives "20 min", and a null unit gives "20 "
        // with a trailing space.
        String cookTime = recipe.cookingTime + " "
                + (recipe.cookingTimeUnit != null ? recipe.cookingTimeUnit : "");

        // Preparation time replaces the text only when it is positive and has a unit. For example,
        // cooking 0 with preparation 15 "min" shows "15 min", while cooking 0 "min" with no
        // preparation unit still shows "0 min".
        if (recipe.cookingTime == 0 || recipe.cookingTimeUnit == null) {
            if (recipe.preparationTime > 0 && recipe.preparationTimeUnit != null)
                cookTime = recipe.preparationTime + " " + recipe.preparationTimeUnit;
        }

        holder.cookTime.setText(cookTime);

        // The recipe is fixed now, but the listeners read the holder position only when tapped, so
        // they follow later moves of the card.
        holder.cardView.setOnClickListener(new RecipeClickListener(this, recipe, holder));

        ProfileClickListener profileClickListener = new ProfileClickListener(this, holder);
        holder.cookImage.setOnClickListener(profileClickListener);
        // The cook image and the cook name each get their own listener object, and both call
        // openProfile.
        holder.cookName.setOnClickListener(new CookClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so the count changes as soon as its owner edits the
        // list.
        return recipes.size();
    }
}
