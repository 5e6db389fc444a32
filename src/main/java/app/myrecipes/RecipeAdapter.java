/*
 * Shows recipes as fixed-size grid cards and opens the recipe viewer on a tap. The recipes list is
 * the same instance that RecipeListFragment fills, so that fragment makes every change and sends
 * the matching notifications. Null entries serve as markers: a lone null is the empty placeholder,
 * and any other null is the loading row at the end of a paged list. Card size is computed once
 * from the screen width and applied to each card view as it is created. reviewMode selects the
 * status text on each card and whether the viewer is told to show reviews.
 */
package app.myrecipes;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.main.NoValueViewHolder;
import app.recyclerview.ProgressViewHolder;
import app.recyclerview.RoundedCornersTransformation;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import com.welnerio.AddRecipe.RecipeEntity;
import com.welnerio.R;
import com.welnerio.RecipeViewer.ReciveViewerActivity;

import java.util.List;

public class RecipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<RecipeEntity> recipes;
    public final RequestManager requestManager;
    public RecipeListFragment fragment;
    public Context context;

    public int screenWidth = 0;
    public int itemWidth = 0;
    public int itemHeight = 0;

    public int reviewMode = 0;


    public RecipeAdapter(Context context, List<RecipeEntity> mData, RecipeListFragment fragment, RequestManager requestManager, int reviewMode) {
        this.context = context;
        this.recipes = mData;
        this.fragment = fragment;
        this.requestManager = requestManager;


        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        // Two cards share the width left after 45dp of spacing. Example: 1080px at density 3 makes
        // 45dp = 135px, so (1080 - 135) / 2 = 472.5, truncated to 472.
        itemWidth = (int) (0.50d * (screenWidth - dpToPx(45)));
        // Height is three quarters of the untruncated width plus a fixed 63dp: 472.5 / 4 * 3 =
        // 354.375, plus 189px, gives 543.
        itemHeight = (int) ((0.50d * (screenWidth - dpToPx(45))) / 4d * 3d + dpToPx(63));

        this.reviewMode = reviewMode;
    }

    /**
     * Converts with the system display density and truncates, so 45dp at density 2.75 is 123.75,
     * which gives 123.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public int getItemCount() {
        return recipes.size();
    }

    // -2: empty list placeholder, -1: loading row, 0: recipe
    @Override
    public int getItemViewType(int position) {
        // A list of exactly [null] is the empty-result placeholder; a null in a longer list, such
        // as the last slot of [r1, r2, null], is the loading row.
        if (recipes.size() == 1 && recipes.get(position) == null) {
            return -2;
        } else if (recipes.get(position) == null) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType only yields -2, -1 or 0, so the closing null return is not reached.
        if (viewType == -2) {
            View view = c.a.b.a.a_2.o(parent, R.layout.item_no_value, parent, false);
            return new NoValueViewHolder(view);
        } else if (viewType == -1) {
            View view = c.a.b.a.a_2.o(parent, R.layout.item_loading, parent, false);
            return new ProgressViewHolder(view);
        } else if (viewType == 0) {
            View view = c.a.b.a.a_2.o(parent, R.layout.item_rw_my_recipes, parent, false);

            // Every card is forced to the size worked out in the constructor, so two cards fill a
            // row.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            view.setLayoutParams(params);

            return new RecipeViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder and loading rows carry no data, so only recipe cards are bound.
        if (holder instanceof RecipeAdapter.RecipeViewHolder) {
            final RecipeViewHolder viewHolder = (RecipeViewHolder) holder;

            RecipeEntity recipe = recipes.get(position);

            viewHolder.titleView.setText(recipe.title);
            viewHolder.likeView.setText(c.a.b.a.a_2.k("").append(recipe.likeCount).toString());

            // Cooking time is shown unless it is 0 or has no unit and a positive preparation time
            // with a unit exists. Example: cookingTime 0 and preparationTime 15 with a unit show
            // "15" followed by that unit.
            String timeString = recipe.cookingTime + " " + (recipe.cookingTimeUnit != null ? recipe.cookingTimeUnit : "");

            if ((recipe.cookingTime == 0 || recipe.cookingTimeUnit == null) && recipe.preparationTime > 0 && recipe.preparationTimeUnit != null) {
                timeString = recipe.preparationTime + " " + recipe.preparationTimeUnit;
            }
            viewHolder.timeView.setText(timeString);

            viewHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, ReciveViewerActivity.class);
                    // The position is read at click time, so the right recipe opens even after
                    // rows were inserted or removed above it.
                    i.putExtra("recipe", recipes.get(viewHolder.getAdapterPosition()));
                    if(reviewMode == 1) {
                        i.putExtra("reviews", true);
                    }
                    // The owner's id: the viewer offers editing of the user's own recipes.
                    i.putExtra("user_id", RecipeListFragment.loadCredentials(fragment).uId);
                    context.startActivity(i);
                }
            });

            // A thumbnail is requested only when the recipe has images, using the first image's
            // URL with "?thumbnail=true" appended, center-cropped with rounded corners.
            if (recipe.images.size() > 0) {
                requestManager
                        .load(recipe.images.get(0).url + "?thumbnail=true")
                        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCornersTransformation((int) context.getResources().getDimension(R.dimen.image_corner_radius))))
                        .into(viewHolder.thumbnailView);
            }

            // reviewMode 0 and 1 each show their own status text in the same colour; any other
            // mode blanks it.
            if (reviewMode == 0) {
                viewHolder.statusView.setText(R.string.waiting_approval);
                viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.sari));
            }
            else if (reviewMode == 1) {
                viewHolder.statusView.setText(R.string.waiting_for_review);
                viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.sari));
            } else {
                viewHolder.statusView.setText("");
            }
            viewHolder.overflowView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Looks up the card's views once, so binding only sets values.
     */
    public class RecipeViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, likeView, timeView;
        public TextView statusView;
        public ImageView thumbnailView, overflowView;
        public ConstraintLayout cardLayout;


        public RecipeViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            likeView = (TextView) view.findViewById(R.id.tv_like);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            statusView = (TextView) view.findViewById(R.id.tv_status);
            thumbnailView = (ImageView) view.findViewById(R.id.iv_thumbnail);
            overflowView = (ImageView) view.findViewById(R.id.iv_overflow);
            cardLayout = view.findViewById(R.id.cl_main);
        }
    }
}
