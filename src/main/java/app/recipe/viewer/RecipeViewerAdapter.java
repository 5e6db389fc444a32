/*
 * Shows one recipe as a vertical list of typed rows. setRecipe turns a RecipeEntity into a flat
 * list of ItemData rows. getItemViewType hands each row's type to onCreateViewHolder, which
 * inflates a layout and picks a holder class, and onBindViewHolder then fills that holder
 * according to its class. The recipe field, the row list, the context and the Glide request
 * manager are shared by the adapter and all its inner holders. The two nested-list holders read
 * the recipe inside their constructors, so setRecipe must run before the list lays out. Taps reach
 * other screens through the static helpers openProfile, openGridImages and openComments or through
 * the hosting activity, and the context is cast to that activity, so it must be a
 * ReciveViewerActivity.
 */
package app.recipe.viewer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.google.android.material.button.MaterialButton;
import com.welnerio.AddRecipe.RecipeEntity;
import com.welnerio.AddRecipe.RecipeImageEntity;
import com.welnerio.Comments.CommentActivity;
import com.welnerio.Follow.FollowActivity;
import com.welnerio.GridImages.GridImagesActivity;
import com.welnerio.ImageShow.ShowImageActivity;
import com.welnerio.Profile.ProfileActivity;
import com.welnerio.R;
import com.welnerio.RecipeViewer.ReciveViewerActivity;

import app.common.util.view.ViewUtils;
import app.login.LoginStore;
import app.recyclerview.DotsIndicatorDecoration;
import app.recipe.recyclerview.PagingSnapHelper;
import app.recyclerview.SimpleGridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class RecipeViewerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be the hosting ReciveViewerActivity: setRecipe and the add-photo row cast it to that
     * class, and step-image taps cast it to AppCompatActivity for the shared-element transition.
     */
    public Context context;
    /**
     * ItemData fields are reused per row type: name is the main text, title a prefix (step number
     * or bullet) or comment text, description an image path or avatar URL, subtitle a user id, and
     * level a drawable resource id.
     */
    public List<ItemData> items = null;
    /**
     * Glide request manager passed in by the caller rather than created here; it loads the cook
     * avatar, step images and comment avatars, and is handed to the other-users' images adapter.
     */
    public final RequestManager requestManager;

    /**
     * Null until setRecipe runs. openGridImages, openComments, the header-row binding and the two
     * nested-list holder constructors all dereference it, so none of them may run before then.
     */
    public RecipeEntity recipe;

    /**
     * HTML numeric entity that setRecipe decodes with Html.fromHtml to build the bullet prefix of
     * ingredient rows whose material type is 1.
     */
    public String bulletEntity = "&#8226;";

    /**
     * Returns the type stored on the row. These are the same numbers onCreateViewHolder handles.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    /**
     * Starts with an empty row list, so getItemCount is 0 and nothing is created or bound until
     * setRecipe fills the list.
     */
    public RecipeViewerAdapter(Context context, RequestManager requestManager) {
        this.context = context;
        this.items = new ArrayList<>();
        this.requestManager = requestManager;
    }

    @Override
    public int getItemCount() {
        // Row count comes straight from items; within this adapter only setRecipe changes that
        // list.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type map: -3 divider, 0 image pager, 1 recipe header, -1 section title, -2 plain text, 2
        // numbered or bulleted list item, 3 step with image, 4 write-comment, 5 add-photo, 6
        // images header, 7 comments header, 8 single comment, 9 other users' images, 10 sub-title.
        // Any type without a branch falls through to the null return, so every type setRecipe adds
        // needs a branch here.
        if (viewType == -3) {
            View view = ViewUtils.inflate(parent, R.layout.item_line,parent,false);
            return new LineHolder(view);
        }else if (viewType == 0) {
            View view = ViewUtils.inflate(parent, R.layout.item_recycler_view_16_9, parent,false);
            return new RecyclerHolder(view);
        } else if (viewType == 1) {
            View view = ViewUtils.inflate(parent, R.layout.item_recipe_viewer_profile_title, parent,false);
            return new ProfileTitleHolder(view);
        } else if (viewType == -1) {
            View view = ViewUtils.inflate(parent, R.layout.item_recipe_viewer_title,parent,false);
            return new TitleHolder(view);
        } else if (viewType == -2) {
            View view = ViewUtils.inflate(parent, R.layout.item_recipe_viewer_list_item_suggetion, parent,false);
            return new SuggestionHolder(view);
        } else if (viewType == 2) {
            View view = ViewUtils.inflate(parent, R.layout.item_recipe_viewer_list_item, parent,false);
            return new ListItemHolder(view);
        } else if (viewType == 3) {
            View view = ViewUtils.inflate(parent, R.layout.item_recipe_viewer_preparetion, parent,false);
            return new PreparationHolder(view);
        } else if (viewType == 4) {
            View view = ViewUtils.inflate(parent, R.layout.item_recipe_viewer_image_title,parent,false);
            // The whole-row click is set once at creation, because the row does the same thing
            // whichever position later binds to it; it needs no data from the row itself.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openComments(RecipeViewerAdapter.this);
                }
            });
            return new ImageTitleHolder(view);
        }else if (viewType == 5) {
            View view = ViewUtils.inflate(parent, R.layout.item_recipe_viewer_image_title,parent,false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final LoginStore loginStore = new LoginStore(context);
                    // Two gates apply in order: first a stored login with a user id, then a live
                    // session on the activity. Failing either one shows the sign-in dialog instead
                    // of the picker.
                    if (loginStore.loadCredentials().uId != null) {
                        if (((ReciveViewerActivity)context).getSession().uId == null){
                            ((ReciveViewerActivity)context).showSignInDialog();
                        } else {
                            ReciveViewerActivity act = ((ReciveViewerActivity)context);

                            boolean mayPerform;
                            // The runtime permission check applies only from API 23. Below that,
                            // or when the permission is already granted, the picker opens
                            // directly. When the permission has to be requested, this tap does not
                            // open the picker, and the activity receives the answer under request
                            // code 10001.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                    && act.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {

                                Log.v(act.tag,"Permission is revoked");
                                ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10001);
                                mayPerform = false;
                            } else {
                                Log.v(act.tag,"Permission is granted");
                                mayPerform = true;
                            }

                            if (mayPerform) {
                                // ACTION_PICK is narrowed to JPEG and PNG through
                                // EXTRA_MIME_TYPES, and the chosen image returns to the activity's
                                // onActivityResult under request code 10000.
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
                                try {
                                    act.startActivityForResult(intent, 10000);
                                } catch (ActivityNotFoundException ex) {
                                    ex.printStackTrace();
                                    // When no app handles ACTION_PICK, the MIME filter is dropped,
                                    // the intent switches to ACTION_GET_CONTENT inside a chooser,
                                    // and it keeps request code 10000, so both routes deliver to
                                    // the same result handling.
                                    intent.removeExtra(Intent.EXTRA_MIME_TYPES);
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    act.startActivityForResult(Intent.createChooser(intent, act.getString(R.string.select_picture)), 10000);
                                }
                            }
                        }
                    } else {
                        ((ReciveViewerActivity)context).showSignInDialog();
                    }

                }
            });
            return new ImageTitleHolder(view);
        } else if (viewType == 6) {
            // Types 6 and 7 share one layout and holder class. Only the row click set here
            // differs, and onBindViewHolder picks the texts by row type.
            View view = ViewUtils.inflate(parent, R.layout.item_recipe_viewer_title_sub_title_button,parent,false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGridImages(RecipeViewerAdapter.this);
                }
            });
            return new TitleSubTitleButtonHolder(view);
        }else if (viewType == 7) {
            View view = ViewUtils.inflate(parent, R.layout.item_recipe_viewer_title_sub_title_button,parent,false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openComments(RecipeViewerAdapter.this);
                }
            });
            return new TitleSubTitleButtonHolder(view);
        }else if (viewType == 8) {
            // A tap anywhere on a comment row opens the full comment screen. The avatar and name
            // get their own listeners at bind time, and those open the commenter's profile
            // instead.
            View view = ViewUtils.inflate(parent, R.layout.item_recipe_viewer_comment, parent,false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openComments(RecipeViewerAdapter.this);
                }
            });
            return new CommentHolder(view);
        }else if (viewType == 9) {
            View view = ViewUtils.inflate(parent, R.layout.item_rv_other_user_images, parent,false);
            return new ImagesHolder(view);
        }else if (viewType == 10) {
            // Type 10 reuses TitleHolder with a different layout. That layout must also contain
            // tv_title, since the holder looks that id up and binding sets only that view.
            View view = ViewUtils.inflate(parent, R.layout.item_recipe_viewer_sub_title, parent,false);
            return new TitleHolder(view);
        }

        return null;
    }

    /**
     * Static and taking the adapter, so that anonymous listeners can call it with
     * RecipeViewerAdapter.this. The three extras user_id, user_name and user_img are passed
     * exactly as given, including null values.
     */
    public static void openProfile(RecipeViewerAdapter adapter, String userId, String user_name, String user_img) {
        Intent intent = new Intent(adapter.context, ProfileActivity.class);
        intent.putExtra("user_id",userId);
        intent.putExtra("user_name",user_name);
        intent.putExtra("user_img",user_img);
        adapter.context.startActivity(intent);
    }

    /**
     * Reads adapter.recipe, so it is valid only after setRecipe; the recipe id travels under the
     * key recipe_id.
     */
    public static void openGridImages(RecipeViewerAdapter adapter) {
        final Intent intent = new Intent(adapter.context, GridImagesActivity.class);
        intent.putExtra("recipe_id",adapter.recipe.recipeId);
        adapter.context.startActivity(intent);
    }
    public static void openComments(RecipeViewerAdapter adapter) {
        final Intent intent = new Intent(adapter.context, CommentActivity.class);
        intent.putExtra("recipe_id",adapter.recipe.recipeId);
        // Only a public recipe shows the rows that open comments, and it takes new ones.
        intent.putExtra("recipe_status",1);
        adapter.context.startActivity(intent);
    }

    /**
     * Horizontal, page-snapping image pager with a dot indicator, built entirely in the
     * constructor. onBindViewHolder has no branch for it, so the row shows the list that recipe
     * held when the holder was created.
     */
    public class RecyclerHolder extends RecyclerView.ViewHolder{

        public RecyclerView recyclerView = null;
        public SimpleImageAdapter adapter = null;
        public RecyclerHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayout.HORIZONTAL,false);

            PagingSnapHelper snapHelper = new PagingSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);

            // SimpleImageAdapter receives recipe.images directly, so recipe must already be set.
            // setRecipe always adds the type-0 row first, which guarantees that whenever this
            // holder exists.
            adapter = new SimpleImageAdapter(recipe.images);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DotsIndicatorDecoration(1,1,true));
        }
    }

    /**
     * Header row with the cook avatar and name, like and save counts, rating, three action
     * buttons, and servings, preparation and cooking times. All of it is filled from the recipe
     * field in onBindViewHolder.
     */
    public class ProfileTitleHolder extends RecyclerView.ViewHolder{
        public ImageView cookerImage;
        public TextView recipeName, cookName, likeCount, savedCount, rating, ratingCount, servings, prepareTime, cookingTime;
        public MaterialButton likeButton, rateButton, saveButton;

        public ProfileTitleHolder(View itemView) {
            super(itemView);

            cookerImage = (ImageView) itemView.findViewById(R.id.iv_cooker);
            recipeName = (TextView) itemView.findViewById(R.id.tv_recipe_name);
            cookName = (TextView) itemView.findViewById(R.id.tv_cook_name);
            likeCount = (TextView) itemView.findViewById(R.id.tv_like_count);
            savedCount = (TextView) itemView.findViewById(R.id.tv_saved_count);
            likeButton = (MaterialButton) itemView.findViewById(R.id.btn_like);
            rateButton = (MaterialButton) itemView.findViewById(R.id.btn_rate);
            saveButton = (MaterialButton) itemView.findViewById(R.id.btn_save);
            rating = (TextView) itemView.findViewById(R.id.tv_rating);
            ratingCount = (TextView) itemView.findViewById(R.id.tv_rating_count);

            servings = (TextView) itemView.findViewById(R.id.tv_servings);
            prepareTime = (TextView) itemView.findViewById(R.id.tv_prepare_time);
            cookingTime = (TextView) itemView.findViewById(R.id.tv_cooking_time);

            // The star icon is set once here as the rating text's left drawable, sized to its
            // intrinsic bounds, so binding only has to change the text.
            Drawable ic = AppCompatResources.getDrawable(itemView.getContext(), R.drawable.round_star_24px);
            rating.setCompoundDrawablesWithIntrinsicBounds(ic,null,null,null);

        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder{
        public TextView title;

        public TitleHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public class SuggestionHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public SuggestionHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.tv_list_item);
        }
    }

    /**
     * Divider row with nothing to bind; onBindViewHolder has no branch for it.
     */
    public class LineHolder extends RecyclerView.ViewHolder {
        public LineHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * position shows ItemData.title, which setRecipe sets to a step number such as "2." or a
     * bullet; text shows ItemData.name.
     */
    public class ListItemHolder extends RecyclerView.ViewHolder {
        public TextView position;
        public TextView text;

        public ListItemHolder(View itemView) {
            super(itemView);
            position = (TextView) itemView.findViewById(R.id.tv_list_item_position);
            text = (TextView) itemView.findViewById(R.id.tv_list_item);
        }
    }

    /**
     * Same as a list item, plus a step image loaded from ItemData.description.
     */
    public class PreparationHolder extends RecyclerView.ViewHolder {
        public TextView position;
        public TextView text;
        public ImageView image;

        public PreparationHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image_view);

            position = (TextView) itemView.findViewById(R.id.tv_list_item_position);
            text = (TextView) itemView.findViewById(R.id.tv_list_item);
        }
    }

    /**
     * Comment rows map ItemData fields this way: description is the avatar URL, name the user
     * name, title the comment text, and subtitle the user id passed to openProfile.
     */
    public class CommentHolder extends RecyclerView.ViewHolder {
        public ImageView userImage;
        public TextView userName, comment;

        public CommentHolder(View itemView) {
            super(itemView);

            userImage = (ImageView) itemView.findViewById(R.id.iv_user);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            comment = (TextView) itemView.findViewById(R.id.tv_comment);
        }
    }

    /**
     * Used by types 4 and 5. The icon comes from ItemData.level, which is read as a drawable
     * resource id.
     */
    public class ImageTitleHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        public ImageTitleHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.iv_img);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public class TitleSubTitleButtonHolder extends RecyclerView.ViewHolder {
        public TextView title, subTitle, allButton;

        public TitleSubTitleButtonHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tv_title);
            subTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
            allButton = (TextView) itemView.findViewById(R.id.tv_all);
        }
    }

    /**
     * Horizontal, page-snapping strip of recipe.otherUserImages, built once in the constructor
     * like the top pager; its bind branch does nothing.
     */
    public class ImagesHolder extends RecyclerView.ViewHolder {
        public RecyclerView imagesRecycler;
        public RecipeFeedAdapter adapter;

        public ImagesHolder(View itemView) {
            super(itemView);

            imagesRecycler = itemView.findViewById(R.id.recycler_view);
            LinearLayoutManager rLayoutManager = new LinearLayoutManager(context, LinearLayout.HORIZONTAL, false);
            new PagingSnapHelper().attachToRecyclerView(imagesRecycler);


            // Inner adapter gets itemView's context. recipe.otherUserImages is non-null and
            // non-empty here, because setRecipe adds the type-9 row only in that case.
            adapter = new RecipeFeedAdapter(itemView.getContext(), recipe.otherUserImages, requestManager);
            imagesRecycler.setAdapter(adapter);
            imagesRecycler.setLayoutManager(rLayoutManager);


            Context context1 = imagesRecycler.getContext();

            Rect bounds = new Rect();
            // Reads android:attr/listDivider from the theme and logs a warning when it is absent.
            // recycle returns the TypedArray to the system and must come after its last read.
            TypedArray attrs = context1.obtainStyledAttributes(DividerItemDecoration.ATTRS);

            Drawable divider = attrs.getDrawable(0);
            if (divider == null) {
                Log.w("DividerItem",
                        "@android:attr/listDivider was not set in the theme used for this "
                                + "DividerItemDecoration. Please set that attribute all call setDrawable()");
            }
            attrs.recycle();

            // Spacing decoration gets the image count and half the standard margin. getDimension
            // returns pixels as a float and the int cast truncates, so for example 8.75 px becomes
            // 8.
            imagesRecycler.addItemDecoration(new SimpleGridSpacingDecoration(recipe.otherUserImages.size(), (int)context.getResources().getDimension(R.dimen.standart_margin_half), true));

        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatch is by holder class, not by viewType, so types that share a holder (-1 and 10, 4
        // and 5, 6 and 7) share a branch. Each branch returns, so no later check runs.
        if (holder instanceof ProfileTitleHolder) {
            ProfileTitleHolder holderP = (ProfileTitleHolder) holder;

            ((RequestBuilder) requestManager
                    .load((String) null)
                    .centerCrop())
                    .apply(RequestOptions.circleCropTransform())
                    .into(holderP.cookerImage);

            holderP.recipeName.setText(recipe.title);

            holderP.cookName.setText(null);
            holderP.cookName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openProfile(RecipeViewerAdapter.this,null,null,null);
                }
            });
            holderP.cookerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openProfile(RecipeViewerAdapter.this,null,null,null);
                }
            });

            // Counts are joined to a localised word by plain concatenation; for example, likeCount
            // 12 gives "12 " followed by the liked string.
            holderP.likeCount.setText(recipe.likeCount + " " + holderP.likeCount.getContext().getString(R.string.liked));
            holderP.likeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the like count opens FollowActivity with the recipe id and category
                    // 1.
                    final Intent intent = new Intent(context, FollowActivity.class);
                    intent.putExtra("recipe_id",recipe.recipeId);
                    intent.putExtra("category", 1);
                    context.startActivity(intent);
                }
            });
            holderP.savedCount.setText(recipe.bookCount + " " + holderP.savedCount.getContext().getString(R.string.added));
            holderP.savedCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            holderP.rating.setText(String.valueOf(0.0F));
            holderP.ratingCount.setText(recipe.ratingCount + " " + context.getString(R.string.rate));


            // likeStatus 1 colours the icon, text and stroke with kirmizi, and any other value
            // uses sub_text_color. Both branches set all three properties, because a recycled
            // holder would otherwise keep the previous binding's colours.
            if (recipe.likeStatus == 1) {
                holderP.likeButton.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.kirmizi)));
                holderP.likeButton.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.kirmizi)));
                holderP.likeButton.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.kirmizi)));
            } else {
                holderP.likeButton.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.sub_text_color)));
                holderP.likeButton.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.sub_text_color)));
                holderP.likeButton.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.sub_text_color)));
            }
            holderP.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // A rate above 0 colours the button yesil and shows the score, so rate 4 gives "4 "
            // followed by the point string. Zero or less shows the rate_recipe prompt in
            // sub_text_color.
            if (recipe.rate > 0) {
                holderP.rateButton.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.yesil)));
                holderP.rateButton.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.yesil)));
                holderP.rateButton.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.yesil)));
                holderP.rateButton.setText(String.valueOf(recipe.rate) + " " + context.getString(R.string.point));

            } else {
                holderP.rateButton.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.sub_text_color)));
                holderP.rateButton.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.sub_text_color)));
                holderP.rateButton.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.sub_text_color)));
                holderP.rateButton.setText(R.string.rate_recipe);
            }
            holderP.rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // bookStatus 1 shows the filled bookmark, mavi colouring and the remove text;
            // otherwise the outline icon and the add text are shown. The background tint is made
            // transparent in both cases, through the AppCompat support tint from Lollipop up and
            // through ViewCompat below that.
            if (recipe.bookStatus == 1) {
                holderP.saveButton.setTextColor(ContextCompat.getColor(holderP.saveButton.getContext(), R.color.mavi));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holderP.saveButton.setSupportBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, android.R.color.transparent)));
                } else {
                    ViewCompat.setBackgroundTintList(holderP.saveButton, ColorStateList.valueOf(ContextCompat.getColor(context, android.R.color.transparent)));
                }

                holderP.saveButton.setText(R.string.remove_favorite);
                holderP.saveButton.setIcon(ContextCompat.getDrawable(context, R.drawable.round_turned_in_24px));
                holderP.saveButton.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.mavi)));
                holderP.saveButton.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.mavi)));
            } else {

                holderP.saveButton.setTextColor(ContextCompat.getColor(holderP.saveButton.getContext(), R.color.sub_text_color));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holderP.saveButton.setSupportBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, android.R.color.transparent)));
                } else {
                    ViewCompat.setBackgroundTintList(holderP.saveButton, ColorStateList.valueOf(ContextCompat.getColor(context, android.R.color.transparent)));
                }

                holderP.saveButton.setText(R.string.add_favorite);
                holderP.saveButton.setIcon(ContextCompat.getDrawable(context, R.drawable.round_turned_in_not_24px));
                holderP.saveButton.setIconTint(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.sub_text_color)));
                holderP.saveButton.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.sub_text_color)));
            }
            holderP.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // A null unit falls back to a short localised default, so servings 4 with no unit
            // gives "4 " followed by servings_short. A unit that is set is shown as stored, and
            // the same rule applies to both times.
            holderP.servings.setText(recipe.servings + " " + (recipe.servingsUnit == null ? context.getString(R.string.servings_short) : recipe.servingsUnit));

            holderP.prepareTime.setText(recipe.preparationTime + " " + (recipe.preparationTimeUnit == null ? context.getString(R.string.minute_short) : recipe.preparationTimeUnit));

            holderP.cookingTime.setText(recipe.cookingTime + " " + (recipe.cookingTimeUnit == null ? context.getString(R.string.minute_short) : recipe.cookingTimeUnit));

            return;
        }

        if (holder instanceof TitleHolder) {
            TitleHolder holderT = (TitleHolder) holder;

            // Section titles (-1) and sub-titles (10) both show only ItemData.name.
            holderT.title.setText(items.get(position).name);

            return;
        }
        if (holder instanceof SuggestionHolder) {
            SuggestionHolder holderT = (SuggestionHolder) holder;

            holderT.text.setText(items.get(position).name);

            return;
        }
        if (holder instanceof ListItemHolder) {
            ListItemHolder holderT = (ListItemHolder) holder;

            // title can be null for materials whose type is neither 0 nor 1, and setText(null)
            // then leaves the prefix empty.
            holderT.position.setText(items.get(position).title);
            holderT.text.setText(items.get(position).name);

            return;
        }
        if (holder instanceof PreparationHolder) {
            final PreparationHolder holderT = (PreparationHolder) holder;

            // Transforms run in order: CenterCrop fills the view first, then RoundedCorners rounds
            // the cropped bitmap. The radius comes from a dimension resource truncated to whole
            // pixels.
            requestManager.load(items.get(position).description)
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(),
                                    new RoundedCorners((int) context.getResources().getDimension(R.dimen.image_corner_radius)))
                    )
                    .into(holderT.image);

            holderT.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    View startView = holderT.image;
                    // The row is read from the holder's current adapter position at tap time
                    // rather than from the bind-time position, which can be stale once rows move.
                    String image = items.get(holderT.getAdapterPosition()).description;

                    ArrayList<RecipeImageEntity> images = new ArrayList<>();
                    // ShowImageActivity receives a one-element list, position 0 and only_image set
                    // to true, so the viewer gets exactly this one step image.
                    images.add(new RecipeImageEntity(image,null,null));

                    final Intent intent = new Intent(context, ShowImageActivity.class);
                    intent.putParcelableArrayListExtra("images", images);
                    intent.putExtra("image_position", 0);
                    intent.putExtra("only_image", true);

                    // The transition name must match the one used by the target screen's image for
                    // the shared-element animation to pair the views, and the cast requires the
                    // context to be an AppCompatActivity.
                    String transitionName = context.getString(R.string.image_transition);
                    // the transition options are passed on to startActivity
                    ActivityOptionsCompat options = ActivityOptionsCompat
                            .makeSceneTransitionAnimation((AppCompatActivity) context,
                                    new Pair<>(startView,transitionName));

                    context.startActivity(intent, options.toBundle());
                }
            });

            holderT.position.setText(items.get(position).title);
            holderT.text.setText(items.get(position).name);

            return;
        }
        if (holder instanceof ImageTitleHolder) {
            ImageTitleHolder holderT = (ImageTitleHolder) holder;

            holderT.title.setText(items.get(position).name);
            // level holds a drawable resource id set in setRecipe, for example
            // R.drawable.edit_24px for the write-comment row.
            holderT.image.setImageResource(items.get(position).level);

            return;
        }

        // Nothing to bind here: the strip's adapter and decorations were set up in the
        // ImagesHolder constructor from recipe.otherUserImages.
        if (holder instanceof ImagesHolder) {
            ImagesHolder holderI = (ImagesHolder) holder;

            return;
        }

        if (holder instanceof TitleSubTitleButtonHolder) {
            final TitleSubTitleButtonHolder holderT = (TitleSubTitleButtonHolder) holder;

            holderT.title.setText(items.get(position).name);

            // The row type picks the texts: 6 is the images header, 7 the comments header.
            if (items.get(holderT.getAdapterPosition()).type == 6) {
                holderT.subTitle.setText(String.valueOf(0) + " " + context.getString(R.string.images));
                holderT.allButton.setText(context.getText(R.string.all_images));
            } else if (items.get(holderT.getAdapterPosition()).type == 7){
                holderT.subTitle.setText(String.valueOf(0) + " " + context.getString(R.string.reviews));
                holderT.allButton.setText(context.getText(R.string.all_comments));
            }
            // The All button gets its own listener, which picks its target by the row type at tap
            // time. It leads to the same screen as the whole-row click set in onCreateViewHolder.
            holderT.allButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (items.get(holderT.getAdapterPosition()).type == 6) {
                        openGridImages(RecipeViewerAdapter.this);
                    } else if (items.get(holderT.getAdapterPosition()).type == 7){
                        openComments(RecipeViewerAdapter.this);
                    }
                }
            });
            return;
        }

        if (holder instanceof CommentHolder) {
            final CommentHolder holderC = (CommentHolder) holder;

            requestManager
                    .load(items.get(holderC.getAdapterPosition()).description)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holderC.userImage);

            holderC.userName.setText(items.get(holderC.getAdapterPosition()).name);
            holderC.comment.setText(items.get(holderC.getAdapterPosition()).title);

            // A tap on the avatar or the name opens the commenter's profile with id, name and
            // avatar. The rest of the row keeps the listener from creation, which opens the
            // comment list.
            holderC.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openProfile(RecipeViewerAdapter.this, items.get(holderC.getAdapterPosition()).subtitle, items.get(holderC.getAdapterPosition()).name, items.get(holderC.getAdapterPosition()).description);
                }
            });
            holderC.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openProfile(RecipeViewerAdapter.this, items.get(holderC.getAdapterPosition()).subtitle, items.get(holderC.getAdapterPosition()).name, items.get(holderC.getAdapterPosition()).description);
                }
            });

            return;
        }
    }

    /**
     * Replaces the rows with a full set for values (a reload after sign-in calls it again). recipe
     * is assigned first, because holders created later read it.
     */
    public void setRecipe(RecipeEntity values) {
        recipe = values;
        // Clearing first makes a repeated call replace the rows rather than append to them. No
        // notify call happens here, so the caller has to tell the RecyclerView the data changed.
        items.clear();

        // Fixed head present for every recipe: image pager, header, divider.
        items.add(new ItemData(0,null)); //images
        items.add(new ItemData(1,null)); //profile title
        items.add(new ItemData(-3,null)); //line

        // An introduction of only whitespace is skipped because trim leaves it empty; a real one
        // gets a plain-text row and its own divider.
        if (recipe.introductory != null && recipe.introductory.trim().length() > 0) {
            items.add(new ItemData(-2, recipe.introductory)); //suggetion
            items.add(new ItemData(-3,null)); //line
        }

        items.add(new ItemData(-1, context.getString(R.string.materials))); //malzeme
        // Material type 0 becomes a sub-title row (10), type 1 a list row with a bullet prefix,
        // and any other type a list row with no prefix. For example, materials {0 "Dough"}, {1
        // "Flour"} give a 10 row "Dough", then a 2 row "Flour" with title "•".
        if (recipe.materials != null && recipe.materials.size() > 0) {
            for (int i = 0; i < recipe.materials.size(); i++) {
                int type = 2;
                if (recipe.materials.get(i).type == 0)
                    type = 10;
                ItemData newItem = new ItemData(type, recipe.materials.get(i).materialName); //materials
                if (recipe.materials.get(i).type == 1) {
                    // Html.fromHtml decodes the entity to the bullet character, and toString drops
                    // any spans, so title holds plain text.
                    newItem.title = ViewUtils.createBuilder("").append((CharSequence) Html.fromHtml(bulletEntity)).toString();
                }
                items.add(newItem);
            }
        } else {
            // With no ingredients, a plain-text placeholder row keeps the section from being empty
            // under its title.
            items.add(new ItemData(-2, "***")); //suggetion
        }

        items.add(new ItemData(-3,null)); //line

        items.add(new ItemData(-1, context.getString(R.string.preparation))); //hazırlanışı
        if (recipe.preparations != null && recipe.preparations.size() > 0) {
            // number counts only real steps, so a section heading (preparationType 0) neither gets
            // a number nor uses one up. For example, heading, step, step gives no prefix, then
            // "1.", then "2.".
            int number = 1;
            for (int i = 0; i < recipe.preparations.size(); i++) {

                // Headings become type 10 even if they carry an image. A step with an imagePath
                // becomes type 3, with the path passed as the third argument and later read as
                // description. A step without one is a plain list row.
                int type = 2;
                if (recipe.preparations.get(i).preparationType == 0)
                    type = 10;
                else if (recipe.preparations.get(i).imagePath != null)
                    type = 3;
                ItemData newItem = new ItemData(type, recipe.preparations.get(i).stepText,recipe.preparations.get(i).imagePath); //preparation
                if (recipe.preparations.get(i).preparationType != 0) {
                        newItem.title = number + ".";
                        number ++;
                }
                items.add(newItem);
            }
        } else {
            items.add(new ItemData(-2, "***")); //suggetion
        }
        items.add(new ItemData(-3,null)); //line

        // Images from other users add a header row (6) and the strip (9) only when there are any,
        // so ImagesHolder is never built over a null or empty list.
        if (recipe.otherUserImages != null && recipe.otherUserImages.size() > 0) {
            items.add(new ItemData(6, context.getString(R.string.images))); //images
            items.add(new ItemData(9, context.getString(R.string.images))); //images
        }

        // Comments and a photo of one's own: for a public recipe only, as a pending one (opened
        // with "reviews") takes none yet.
        if (!((ReciveViewerActivity) context).getIntent().hasExtra("reviews")) {
            items.add(new ItemData(7, context.getString(R.string.comments))); //comments
            ItemData write = new ItemData(4, context.getString(R.string.write_comment));
            write.level = R.drawable.edit_24px;
            items.add(write);
            // The add-photo row (5) is the one whose tap runs the sign-in and storage permission
            // checks before opening the image picker.
            ItemData photo = new ItemData(5, context.getString(R.string.add_photo));
            photo.level = R.drawable.round_add_photo_18px;
            items.add(photo);
        }

        int id = recipe.recipeId;
    }
}
