/*
 * Turns the shared list of home entities into rows of five kinds, picking each row's layout from
 * the entity's type field: a native ad, a horizontal slider, a titled section, a single recipe
 * card or a loading footer. HomeFragment owns the same list object: it appends, removes and
 * replaces entries, then notifies this adapter. The ad listeners created while binding either
 * store a loaded ad on their entity or remove the failed ad row. Card and image sizes are computed
 * once from the display width in the constructor and applied to each recipe card when it is
 * created. Card clicks start the viewer through the fragment, so HomeFragment.onActivityResult
 * receives the edited recipe.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.internal.ads.AdListenerWrapper;
import com.google.android.gms.internal.ads.AdapterCreator;
import com.google.android.gms.internal.ads.AdsHelpers;
import com.google.android.gms.internal.ads.ClientApiBroker;
import com.google.android.gms.internal.ads.ClientSingletons;
import com.google.android.gms.internal.ads.CreateAdLoaderBuilderCall;
import com.google.android.gms.internal.ads.IAdLoaderBuilder;
import com.google.android.gms.internal.ads.NativeAdOptionsParcel;
import com.google.android.gms.internal.ads.UnifiedNativeAdListenerWrapper;

import app.ads.AdViewHolder;
import app.ads.NativeAdBinder;
import app.recyclerview.ProgressViewHolder;
import app.recyclerview.RoundedCornersTransformation;

import com.welnerio.AddRecipe.RecipeEntity;
import com.welnerio.Home.HomeMainEntity;
import com.welnerio.Profile.ProfileActivity;
import com.welnerio.R;
import com.welnerio.RecipeViewer.ReciveViewerActivity;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read from string resources in the constructor and passed to every ad loader built in
     * onBindViewHolder.
     */
    public String adUnitId = null;

    public final RequestManager requestManager;
    public Context context;
    public List<HomeMainEntity> recipes;
    public HomeFragment fragment;
    /**
     * These pixel sizes are derived once from the default display width, and every recipe card and
     * its image reuse them; this adapter instance does not pick up later changes in display width.
     */
    public int screenWidth = 0;
    public int cardWidth = 0;
    public int cardHeight = 0;
    public int imageHeight = 0;
    /**
     * One 300 ms fade is shared by the recipe image and cook photo requests; the second argument
     * turns cross-fading on.
     */
    public final DrawableCrossFadeFactory fadeFactory = new DrawableCrossFadeFactory(300, true);

    public HomeAdapter(Context context, List<HomeMainEntity> recipes, HomeFragment fragment, RequestManager requestManager) {
        this.context = context;
        this.recipes = recipes;
        this.fragment = fragment;

        this.adUnitId = context.getString(R.string.admob_ad_unit_id);

        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        // The card width leaves 30 dp of the screen free, the image is three quarters of that
        // width tall, and the card adds 105 dp to the image height. Example at 1080 px and density
        // 3: 30 dp is 90 px, so cardWidth is 990, imageHeight is (990 / 4) * 3 = 741 after integer
        // division, and cardHeight is 741 + 315 = 1056.
        cardWidth = screenWidth - dpToPx(30);
        cardHeight = (((screenWidth - dpToPx(30)) / 4) * 3) + dpToPx(105);
        imageHeight = ((screenWidth - dpToPx(30)) / 4) * 3;
        this.requestManager = requestManager;
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's own type field is the view type, so the values handled in
        // onCreateViewHolder must match those in parsed responses and the -1 footer the fragment
        // inserts.
        return recipes.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -99) { // Native ad
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
            return new AdViewHolder(view);
        } else if (viewType == 0) { // Slider
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view_16_9, parent, false);
            return new RecipePagerViewHolder(view, parent.getContext(), fragment, requestManager);
        } else if (viewType == 1) { // Section
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view_title_half, parent, false);
            return new HomeSectionViewHolder(view, parent.getContext(), fragment, requestManager);
        } else if (viewType == 2) { // Recipe
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_holder_view_pager_info, parent, false);
            // Recipe cards get the precomputed size once per created view, not on every bind.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = cardWidth;
            layoutParams.height = cardHeight;
            view.setLayoutParams(layoutParams);
            return new RecipeCardViewHolder(view);
        } else if (viewType == -1) { // Footer
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new ProgressViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AdViewHolder) {
            final AdViewHolder adHolder = (AdViewHolder) holder;

            // An ad row starts a load on its first bind, and again on any rebind while its entity
            // still has no nativeAd. Once NativeAdListener stores the ad and notifies the row, the
            // next bind takes the else branch and only fills the view.
            if (recipes.get(adHolder.getAdapterPosition()) == null || recipes.get(adHolder.getAdapterPosition()).nativeAd == null) {

                // The index is captured when loading starts: both listeners act on the row that
                // stood there.
                final int finalPosition = adHolder.getAdapterPosition();
                if (context != null) {
                    AdLoader adLoader = null;
                    // The loader is assembled step by step through the ads SDK rather than through
                    // AdLoader.Builder. Each setter below calls a remote interface, so each one is
                    // wrapped for RemoteException; a failing setter is logged and the later steps
                    // still run.
                    AdsHelpers.checkNotNull(context, "context cannot be null");
                    ClientApiBroker adManagerFactory = ClientSingletons.instance.clientApiBroker;
                    AdapterCreator adapterCreator = new AdapterCreator();
                    IAdLoaderBuilder loaderBuilder = (IAdLoaderBuilder) new CreateAdLoaderBuilderCall(adManagerFactory, context, adUnitId, adapterCreator).execute(context, false);
                    // Both listeners resolve finalPosition to the entity object at once, so
                    // inserts or removals before the callback arrives do not point them at a
                    // different row.
                    NativeAdListener adLoadedListener = new NativeAdListener(HomeAdapter.this, finalPosition);
                    try {
                        loaderBuilder.setUnifiedNativeAdListener(new UnifiedNativeAdListenerWrapper(adLoadedListener));
                    } catch (RemoteException e) {
                        AdsHelpers.logWarning("Failed to add google native ad listener", e);
                    }
                    // Video in the native ad starts muted.
                    VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                    videoOptionsBuilder.startMuted = true;
                    VideoOptions videoOptions = videoOptionsBuilder.build();
                    NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
                    adOptionsBuilder.videoOptions = videoOptions;
                    NativeAdOptions adOptions = adOptionsBuilder.build();
                    try {
                        loaderBuilder.setNativeAdOptions(new NativeAdOptionsParcel(adOptions));
                    } catch (RemoteException e) {
                        AdsHelpers.logWarning("Failed to specify native ad options", e);
                    }
                    AdFailedListener adFailedListener = new AdFailedListener(HomeAdapter.this, finalPosition);
                    try {
                        loaderBuilder.setAdListener(new AdListenerWrapper(adFailedListener));
                    } catch (RemoteException e) {
                        AdsHelpers.logWarning("Failed to set AdListener.", e);
                    }
                    try {
                        adLoader = new AdLoader(context, loaderBuilder.build());
                    } catch (RemoteException e) {
                        AdsHelpers.logError("Failed to build AdLoader.", e);
                    }
                    adLoader.loadAd(new AdRequest.Builder().build());
                }

                // The card is shown while the ad loads; a failed load removes the row through
                // AdFailedListener.
                adHolder.cardView.setVisibility(View.VISIBLE);
            } else {
                adHolder.cardView.setVisibility(View.VISIBLE);
                NativeAdBinder binder = new NativeAdBinder();
                // The ad layout is filled from the stored native ad each time the row binds.
                binder.populateAdView(recipes.get(adHolder.getAdapterPosition()).nativeAd, adHolder.adView);
            }
        } else if (holder instanceof RecipePagerViewHolder) {
            RecipePagerViewHolder contentHolder = (RecipePagerViewHolder) holder;
            HomeMainEntity content = recipes.get(contentHolder.getAdapterPosition());
            // A slider row with no recipes returns here, so the holder keeps whatever it showed
            // before.
            if (content == null || content.recipes == null || content.recipes.size() <= 0) { return; }
            // The holder keeps its own list, refilled on every bind by copying this entity's
            // recipes.
            contentHolder.recipes.clear();
            contentHolder.recipes.addAll(content.recipes);
            contentHolder.adapter.listName = content.listId;
            contentHolder.adapter.mObservable.notifyChanged();
        } else if (holder instanceof HomeSectionViewHolder) {
            HomeSectionViewHolder sectionHolder = (HomeSectionViewHolder) holder;
            HomeMainEntity section = recipes.get(sectionHolder.getAdapterPosition());
            sectionHolder.bindSection(section);
        } else if (holder instanceof RecipeCardViewHolder) {
            final RecipeCardViewHolder recipeHolder = (RecipeCardViewHolder) holder;
            // Card rows carry their recipe in item; a row without one is left unbound.
            RecipeEntity recipe = recipes.get(recipeHolder.getAdapterPosition()).item;
            if (recipe == null) { return; }

            if (recipe.images != null && recipe.images.size() > 0) {
                // Only the first image is shown, fetched as a thumbnail by appending the thumbnail
                // query parameter to its URL.
                RequestBuilder<Drawable> thumb = requestManager.load(recipe.images.get(0).url + "?thumbnail=true");
                thumb.transition(DrawableTransitionOptions.withCrossFade(fadeFactory));
                // Center crop runs before rounding, so the corners are cut from the already
                // cropped image; the radius comes from the image_corner_radius dimension.
                thumb.apply(new RequestOptions().transform(new CenterCrop(), new RoundedCornersTransformation((int) context.getResources().getDimension(R.dimen.image_corner_radius)))).into(recipeHolder.recipeImage);
            } else {
                // A recycled card drops the image of the recipe it showed before.
                requestManager.load((String) null).into(recipeHolder.recipeImage);
            }

            // A null model makes Glide clear the cook image view, so a recycled card never keeps
            // an earlier photo.
            RequestBuilder<Drawable> profilePhoto = requestManager.load((String) null);
            profilePhoto.transition(DrawableTransitionOptions.withCrossFade(fadeFactory));
            ((RequestBuilder) profilePhoto.centerCrop()).apply(RequestOptions.circleCropTransform()).into(recipeHolder.cookImage);

            if (recipe.title != null) {
                recipeHolder.recipeName.setText(recipe.title);
            } else {
                recipeHolder.recipeName.setText(null);
            }
            recipeHolder.cookName.setText(null);

            // The duration falls back to preparation time when the cooking time is zero or has no
            // unit, and a positive preparation time with a unit exists. Example: cooking 0 with a
            // null unit and preparation 15 "min" gives "15 min"; cooking 30 with a null unit and
            // preparation 0 keeps "30 " with a trailing space.
            String cookDuration = recipe.cookingTime + " " + (recipe.cookingTimeUnit != null ? recipe.cookingTimeUnit : "");
            if ((recipe.cookingTime == 0 || recipe.cookingTimeUnit == null) && recipe.preparationTime > 0 && recipe.preparationTimeUnit != null) {
                cookDuration = recipe.preparationTime + " " + recipe.preparationTimeUnit;
            }

            recipeHolder.cookTime.setText(cookDuration);

            // The position is read when the click happens, not when the row was bound, so rows
            // inserted or removed above the card in between are counted.
            recipeHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReciveViewerActivity.class);
                    intent.putExtra("recipe", recipes.get(recipeHolder.getAdapterPosition()).item);
                    intent.putExtra("position", recipeHolder.getAdapterPosition());
                    // Request code 100 routes the result to HomeFragment.onActivityResult, which
                    // uses the position extra to find the row again.
                    fragment.startActivityForResult(intent, 100);
                }
            });

            recipeHolder.likeCount.setText(String.valueOf(recipe.likeCount));
            // A likeStatus of 0 shows the outline heart and any other value shows the filled
            // heart; both are tinted white.
            if (recipe.likeStatus == 0) {
                recipeHolder.likeButton.setImageDrawable(null);
                recipeHolder.likeButton.setImageResource(R.drawable.round_favorite_border_24px);
            } else {
                recipeHolder.likeButton.setImageDrawable(null);
                recipeHolder.likeButton.setImageResource(R.drawable.round_favorite_24px);
            }
            recipeHolder.likeButton.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
            recipeHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            recipeHolder.cookImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("user_id", (String) null);
                    intent.putExtra("user_name", (String) null);
                    intent.putExtra("user_img", (String) null);
                    fragment.startActivity(intent);
                }
            });
        }
    }

    /**
     * Counts every entity in the shared list, including the loading footer.
     */
    @Override
    public int getItemCount() { return recipes.size(); }

    /**
     * This is an inner class so its constructor can read the adapter's precomputed sizes.
     */
    public class RecipeCardViewHolder extends RecyclerView.ViewHolder {
        public ImageView recipeImage;
        public CardView cardView;
        public ImageView cookImage;
        public ImageView likeButton;
        public TextView recipeName;
        public TextView cookName;
        public TextView cookTime;
        public TextView likeCount;
        public RecipeCardViewHolder(View itemView) {
            super(itemView);
            recipeImage = itemView.findViewById(R.id.iv_recipe);
            cardView = itemView.findViewById(R.id.card_view);
            cookImage = itemView.findViewById(R.id.iv_cook);
            likeButton = itemView.findViewById(R.id.iv_like);
            recipeName = itemView.findViewById(R.id.tv_recipe_name);
            cookName = itemView.findViewById(R.id.tv_cook_name);
            cookTime = itemView.findViewById(R.id.tv_cook_time);
            likeCount = itemView.findViewById(R.id.tv_like);
            // The image area is cardWidth wide and imageHeight tall, a 4:3 shape, set once when
            // the holder is created.
            recipeImage.getLayoutParams().height = imageHeight;
            recipeImage.getLayoutParams().width = cardWidth;
        }
    }

    /**
     * Converts density-independent pixels to pixels for the current display and truncates the
     * result; 30 dp at density 2.75 is 82.5, returned as 82.
     */
    public final int dpToPx(int dp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }
}
