/*
 * Adapts a shared list of recipe entries into RecyclerView cards, deriving each row's kind from
 * its entry: a null entry shows a loading row (or an error row when it is the only entry), an
 * entry with a negative recipeId is a native ad slot, and anything else is a recipe card. Card and
 * thumbnail sizes are computed once in the constructor from the screen width and applied in
 * onCreateViewHolder. Ad slots without a loaded ad start a load when bound. NativeAdLoadedListener
 * then stores the ad on the captured entry and rebinds it, while AdFailedListener removes that
 * entry from the list.
 */
package app.recipe.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdViewHolder;
import app.ads.NativeAdBinder;
import app.common.util.view.ViewUtils;
import app.main.NoValueViewHolder;
import app.recyclerview.ProgressViewHolder;
import app.recyclerview.RoundedCornersTransformation;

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

import com.welnerio.AddRecipe.RecipeEntity;
import com.welnerio.Profile.ProfileActivity;
import com.welnerio.R;
import com.welnerio.RecipeViewer.ReciveViewerActivity;
import com.welnerio.Search.SearchActivity;

import java.util.List;

/**
 * Recipes and ad slots share the same entry type and the same list, so positions count both kinds
 * alike.
 */
public class RecipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The ad, loading and error types are negative so they can never clash with the recipe type 0.
     */
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_ERROR = -2;
    public static final int VIEW_TYPE_LOADING = -1;
    public static final int VIEW_TYPE_AD = -99;

    /**
     * Pixel sizes filled in by the constructor and reused for every recipe and ad view created.
     */
    public int screenWidth = 0;
    public int itemWidth = 0;
    public int itemHeight = 0;
    public int thumbHeight = 0;
    public String adUnitId = null;
    public final RequestManager requestManager;
    /**
     * A 300 ms cross-fade with cross-fading enabled, shared by every image load so one factory
     * serves all binds.
     */
    public final DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory(300, true);

    public Context context;
    /**
     * Shared with the ad listeners, which read positions from it, set nativeAd on its entries and
     * remove entries from it; null entries stand for loading or error rows.
     */
    public List<RecipeEntity> recipes;

    public Fragment fragment;

    public RecipeAdapter(Context context, List<RecipeEntity> recipeEntities, Fragment fragment, RequestManager requestManager) {
        this.context = context;
        this.recipes = recipeEntities;
        this.fragment = fragment;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // Cards take half of the width left after 45dp of spacing; if dpToPx(45) is 135 on a 1080
        // px screen, itemWidth is (1080-135)*0.5 = 472.
        itemWidth = (int)((double) (screenWidth-dpToPx(45)) * 0.5);
        // Height is a 4:3 thumbnail plus 105dp for the text area; with the numbers above,
        // 472.5/4*3 = 354.375 plus 315 gives 669.
        itemHeight = (int)((double) (screenWidth-dpToPx(45)) * 0.5 / 4 * 3 + dpToPx(105));
        thumbHeight = (int)((double) (screenWidth-dpToPx(45)) * 0.5 / 4 * 3);
        adUnitId = context.getString(R.string.admob_ad_unit_id);
        this.requestManager = requestManager;
    }

    @Override
    public int getItemViewType(int position) {
        // Tested before the loading check because both cases are a null entry: [null] is an error
        // row, while [r1, null] gives a loading row at index 1.
        if(recipes.size() == 1 && recipes.get(position) == null)
            return VIEW_TYPE_ERROR;
        if(recipes.get(position) == null)
            return VIEW_TYPE_LOADING;
        // A negative recipeId marks an entry as an ad slot rather than a real recipe.
        if(recipes.get(position).recipeId < 0)
            return VIEW_TYPE_AD;

        return VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            final AdViewHolder adViewHolder = (AdViewHolder) holder;

            // The holder's current adapter position is used instead of the position argument, so
            // the lookup follows the entry if rows have moved since binding was scheduled.
            if(recipes.get(adViewHolder.getAdapterPosition()) != null && recipes.get(adViewHolder.getAdapterPosition()).nativeAd != null) {
                adViewHolder.cardView.setVisibility(View.VISIBLE);
                new NativeAdBinder().populateAdView(
                    recipes.get(adViewHolder.getAdapterPosition()).nativeAd,
                    adViewHolder.adView
                );
            }
            else {
                int adPosition = adViewHolder.getAdapterPosition();
                if (context != null) {
                    // Load a native ad for this slot; a failed load removes the slot from the list
                    AdLoader adLoader = null;
                    AdsHelpers.checkNotNull(context, "context cannot be null");
                    ClientApiBroker adLoaderFactory = ClientSingletons.instance.clientApiBroker;
                    // The loader builder is made through the ads client API with this adapter's ad
                    // unit id, and every option below is set on it before build.
                    IAdLoaderBuilder adLoaderBuilder = (IAdLoaderBuilder) new CreateAdLoaderBuilderCall(adLoaderFactory, context, adUnitId, new AdapterCreator()).execute(context, false);
                    // The listener captures the entry at adPosition now, so the ad lands on that
                    // entry even if earlier rows are removed before the load finishes.
                    NativeAdLoadedListener adLoadedListener = new NativeAdLoadedListener(this, adPosition);
                    try {
                        adLoaderBuilder.setUnifiedNativeAdListener(new UnifiedNativeAdListenerWrapper(adLoadedListener));
                    } catch (RemoteException e) {
                        AdsHelpers.logWarning("Failed to add google native ad listener", e);
                    }
                    VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                    // Video ads in this slot start muted.
                    videoOptionsBuilder.startMuted = true;
                    VideoOptions videoOptions = videoOptionsBuilder.build();
                    NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
                    adOptionsBuilder.videoOptions = videoOptions;
                    NativeAdOptions adOptions = adOptionsBuilder.build();
                    try {
                        adLoaderBuilder.setNativeAdOptions(new NativeAdOptionsParcel(adOptions));
                    } catch (RemoteException e) {
                        AdsHelpers.logWarning("Failed to specify native ad options", e);
                    }
                    // On a failed load this listener removes the same captured entry and shifts
                    // the following rows up.
                    AdFailedListener adFailedListener = new AdFailedListener(this, adPosition);
                    try {
                        adLoaderBuilder.setAdListener(new AdListenerWrapper(adFailedListener));
                    } catch (RemoteException e) {
                        AdsHelpers.logWarning("Failed to set AdListener.", e);
                    }
                    try {
                        adLoader = new AdLoader(context, adLoaderBuilder.build());
                    } catch (RemoteException e) {
                        AdsHelpers.logError("Failed to build AdLoader.", e);
                    }
                    adLoader.loadAd(new AdRequest.Builder().build());
                }

                // The card is shown even while the ad is still loading; the loaded listener later
                // calls notifyItemChanged and the first branch fills it.
                adViewHolder.cardView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof RecipeViewHolder) {
            final RecipeViewHolder viewHolder = (RecipeViewHolder) holder;
            // The entry is captured at bind time and handed to the viewer, while the position
            // extra is read again at click time.
            final RecipeEntity recipeEntity = recipes.get(viewHolder.getAdapterPosition());
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReciveViewerActivity.class);
                    intent.putExtra("recipe", recipeEntity);
                    intent.putExtra("position", viewHolder.getAdapterPosition());
                    // A fragment host gets the result callback for request code 100; without one,
                    // only a SearchActivity context launches the viewer.
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, 100);
                    } else {
                        if (context instanceof SearchActivity) {
                            ((SearchActivity)context).startActivityForResult(intent, 100);
                        }
                    }
                }
            });
            viewHolder.recipeName.setText(recipeEntity.title);
            if(recipeEntity.images.size() > 0) {
                // Requests the server thumbnail of the first image by adding a query flag,
                // centre-cropped then rounded to the shared corner radius.
                this.requestManager.load(recipeEntity.images.get(0).url + "?thumbnail=true")
                                .transition(DrawableTransitionOptions.withCrossFade(crossFadeFactory))
                                .apply(new RequestOptions().transform(
                                        new CenterCrop(),
                                        new RoundedCornersTransformation((int)context.getResources().getDimension(R.dimen.image_corner_radius))
                                ))
                                .into(viewHolder.recipeImage);
                this.requestManager.load((String) null)
                                .transition(DrawableTransitionOptions.withCrossFade(crossFadeFactory))
                                .centerCrop()
                                .apply(RequestOptions.circleCropTransform())
                                .into(viewHolder.cookImage);
                viewHolder.cookName.setText(null);
            }
            StringBuilder cookingTime = new StringBuilder();
            // Falls back to preparation time when cooking time is missing: cookingTime 0 with
            // preparation 15 "min" shows "15 min", while cookingTime 20 with no unit and no
            // preparation time shows "20 ".
            cookingTime.append(recipeEntity.cookingTime).append(" ").append(recipeEntity.cookingTimeUnit != null ? recipeEntity.cookingTimeUnit : "");
            if((recipeEntity.cookingTime == 0 || recipeEntity.cookingTimeUnit == null) && recipeEntity.preparationTime > 0 && recipeEntity.preparationTimeUnit != null)
                cookingTime = new StringBuilder().append(recipeEntity.preparationTime).append(" ").append(recipeEntity.preparationTimeUnit);
            viewHolder.cookTime.setText(cookingTime.toString());
            viewHolder.likeCount.setText(String.valueOf(recipeEntity.likeCount));
            // likeStatus 0 shows the outlined heart and any other value the filled one, both
            // tinted white.
            if(recipeEntity.likeStatus == 0) {
                viewHolder.likeImage.setImageDrawable(null);
                viewHolder.likeImage.setImageResource(R.drawable.round_favorite_border_24px);
            } else {
                viewHolder.likeImage.setImageDrawable(null);
                viewHolder.likeImage.setImageResource(R.drawable.round_favorite_24px);
            }
            viewHolder.likeImage.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
            viewHolder.likeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            viewHolder.cookImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProfileActivity.class);
                    intent.putExtra("user_id", (String) null);
                    intent.putExtra("user_name", (String) null);
                    intent.putExtra("user_img", (String) null);
                    // Started from the fragment when there is one, otherwise from the adapter's
                    // context.
                    if (fragment != null) {
                        fragment.startActivity(intent);
                    } else {
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including ad slots and null loading or error entries.
        return recipes.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;

        // An error view type matches none of the branches that follow, so its holder is left as
        // set here.
        if(viewType == VIEW_TYPE_ERROR) {
            view = ViewUtils.inflate(parent, R.layout.item_no_value, parent, false);
            viewHolder = new NoValueViewHolder(view);
        }
        if(viewType == VIEW_TYPE_ITEM) {
            view = ViewUtils.inflate(parent, R.layout.item_list_recipes, parent, false);
            // The inflated layout's size is replaced with the precomputed card size, so recipe and
            // ad cards line up in the grid.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            view.setLayoutParams(lp);
            viewHolder = new RecipeViewHolder(view, thumbHeight, itemWidth);
        }
        else if(viewType == VIEW_TYPE_AD) {
            view = ViewUtils.inflate(parent, R.layout.ad_unified_vertical, parent, false);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            view.setLayoutParams(lp);
            viewHolder = new AdViewHolder(view);
        }
        else if (viewType == VIEW_TYPE_LOADING) {
            view = ViewUtils.inflate(parent, R.layout.item_loading, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Converts with the adapter's context resources, so it needs the context set in the
     * constructor.
     */
    public final int dpToPx(int dp) {
        return ViewUtils.applyDimension(context.getResources(), TypedValue.COMPLEX_UNIT_DIP, dp);
    }
}
