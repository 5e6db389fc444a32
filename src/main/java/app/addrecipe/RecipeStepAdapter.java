/*
 * Runs a four-row vertical stepper that collects a recipe. The rows are title, introduction,
 * category and images; servings and times; ingredients; and preparation steps. getItemViewType
 * opens only the row at currentStep as a form, and the other rows show as closed rows with number,
 * title and a summary note. Back and next buttons call moveToStep, which copies the open form's
 * inputs into the shared RecipeEntity and validates them. It then changes currentStep and calls
 * notifyItemChanged so the old row rebinds closed and the new one open. loadRecipeOptions fills
 * the lists that showOptionPicker offers, and the last row's button turns the recipe into JSON and
 * hands it to AddRecipeActivity.createRecipe.
 */
package app.addrecipe;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recyclerview.GridSpacingDecoration;
import app.recyclerview.ImageSnapHelper;
import app.recyclerview.SwipeCallback;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welnerio.AddRecipe.AddRecipeActivity;
import com.welnerio.AddRecipe.MaterialEntity;
import com.welnerio.AddRecipe.PreparationEntity;
import com.welnerio.AddRecipe.RecipeEntity;
import com.welnerio.AddRecipe.RecipeImageEntity;
import com.welnerio.R;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The step holders are inner classes, so they read and write this adapter's recipe, option lists
 * and currentStep directly; edits made in one step are seen by later steps and by the final JSON
 * build.
 */
public class RecipeStepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * One entry per stepper row, in row order; bind reads title and text, while moveToStep and the
     * last button write note, which a closed row shows as its subtitle.
     */
    public List<NamedText> steps;
    /**
     * Holds every value entered so far; moveToStep fills it step by step and the final button
     * serializes it with Gson.
     */
    public RecipeEntity recipe;

    /**
     * Row view types: type_close is shared by every collapsed row, and each open type belongs to
     * exactly one step.
     */
    private final static int type_close = 0;
    private final static int type_category_open = 1;
    private final static int type_servings_open = 2;
    private final static int type_material_open = 3;
    private final static int type_preparation_open = 4;

    /**
     * Indexed by currentStep, so entry i is the open layout of step i; currentStep must stay
     * within 0..3 for the lookup to succeed.
     */
    public final int[] viewTypes = new int[]{type_category_open, type_servings_open, type_material_open, type_preparation_open};

    /**
     * Index of the single row drawn open; rows before it show as done and rows after it as
     * pending.
     */
    public int currentStep = 0;

    /**
     * Category name to server id, filled by loadRecipeOptions and read when step 0 is saved.
     */
    public Map<String, Integer> categoryIds = new HashMap<>();
    /**
     * Time unit name to id, holding only the units offered in the time pickers; a name not found
     * resolves to id 0 in moveToStep.
     */
    public Map<String, Integer> unitIds = new HashMap<>();
    /**
     * Entry 0 of each of these three lists is a placeholder meaning nothing chosen, and real
     * options from loadRecipeOptions are appended after it.
     */
    public List<String> categoryNames;
    public List<String> prepTimeOptions;
    public List<String> cookTimeOptions;

    public String blankError;
    /**
     * Concatenated with numbers in bind, so a non-zero int becomes its text and a zero becomes an
     * empty field.
     */
    public String emptyText = "";
    public String defaultPrepTime;
    public String defaultCookTime;
    public String personUnit;
    /**
     * Label of the last row's button: the create text for a new recipe, the update text for an
     * existing one.
     */
    public String actionLabel;

    public final RequestManager imageLoader;

    /**
     * Builds the option lists with their placeholder first entries before any server data arrives,
     * so pickers and bind can always read index 0.
     */
    public RecipeStepAdapter(Context context, List<NamedText> steps, RecipeEntity recipe, RequestManager imageLoader) {
        this.context = context;
        this.steps = steps;
        this.recipe = recipe;
        this.imageLoader = imageLoader;

        blankError = context.getString(R.string.error_blank);
        String servings = context.getString(R.string.servings);
        personUnit = context.getString(R.string.person);
        // Both defaults come from the same string, so the picker placeholders and the unit checks
        // in moveToStep compare against identical text.
        defaultPrepTime = context.getString(R.string.time);
        defaultCookTime = context.getString(R.string.time);

        categoryNames = new ArrayList<>();
        prepTimeOptions = new ArrayList<>();
        cookTimeOptions = new ArrayList<>();
        categoryNames.add("Kategori Seç");
        prepTimeOptions.add(defaultPrepTime);
        cookTimeOptions.add(defaultCookTime);

        // A recipeId of 0 marks a new recipe; its three lists are created empty here so the
        // holders and the size checks in moveToStep have a list to use. An existing recipe keeps
        // the lists it arrived with.
        if(recipe.recipeId == 0){
            actionLabel = context.getString(R.string.create_recipe);
            recipe.images = new ArrayList<>();
            recipe.materials = new ArrayList<>();
            recipe.preparations = new ArrayList<>();

        } else {
            actionLabel = context.getString(R.string.update_recipe);
            this.recipe = recipe;
        }
        // Every recipe gets the person unit here, and step 1's summary note prints it after the
        // servings.
        recipe.servingsUnit = personUnit;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position == currentStep opens; both other branches return type_close. With
        // currentStep 2, rows 0, 1 and 3 are closed and row 2 uses viewTypes[2], the ingredient
        // layout.
        return position > currentStep ? type_close : position == currentStep ? viewTypes[currentStep] : type_close;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The ingredient and preparation steps share one layout and one holder class; whichever
        // list is passed non-null decides what the holder edits.
        switch (viewType) {
            case type_category_open:
                View recipeTitleView = c.a.b.a.a_2.o(parent, R.layout.item_stepper_opened_1, parent, false);
                return new CategoryStepHolder(recipeTitleView, recipe.images);
            case type_servings_open:
                View servingsView = c.a.b.a.a_2.o(parent, R.layout.item_stepper_opened_2, parent, false);
                return new ServingsStepHolder(servingsView);
            case type_material_open:
                View materialView = c.a.b.a.a_2.o(parent, R.layout.item_stepper_opened_3, parent, false);
                // Passing the recipe's own list means items the holder adds land directly in the
                // recipe.
                return new MaterialStepHolder(materialView, recipe.materials, null);
            case type_preparation_open:
                View preparationView = c.a.b.a.a_2.o(parent, R.layout.item_stepper_opened_3, parent, false);
                return new MaterialStepHolder(preparationView, null, recipe.preparations);
            default:
                View closedView = c.a.b.a.a_2.o(parent, R.layout.item_stepper_closed, parent, false);
                return new ClosedStepHolder(closedView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A row gets a new holder type each time it opens or closes, so listeners are attached on
        // every bind and read the adapter's current state when clicked.
        if (holder instanceof CategoryStepHolder) {
            ((CategoryStepHolder) holder).titleView.setText(steps.get(position).text);
            ((CategoryStepHolder) holder).titleInput.setText(recipe.title == null ? emptyText : recipe.title);
            ((CategoryStepHolder) holder).introInput.setText(recipe.introductory == null ? emptyText : recipe.introductory);
            ((CategoryStepHolder) holder).categoryView.setText(recipe.category == null ? categoryNames.get(0) : recipe.category);
            ((CategoryStepHolder) holder).nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Next from the category step asks for the following row; moveToStep may
                    // refuse and leave this row open.
                    moveToStep(holder, (holder.getAdapterPosition() + 1));
                }
            });

            // The first row has no earlier step, so its back button is hidden while still taking
            // its space.
            if (position == 0)
                ((CategoryStepHolder) holder).backButton.setVisibility(View.INVISIBLE);

        } else if (holder instanceof ServingsStepHolder) {
            final ServingsStepHolder servingsHolder = (ServingsStepHolder) holder;

            servingsHolder.titleView.setText(steps.get(position).text);
            // The conditional yields either the empty string or the int, and the concatenation
            // turns both into text: servings 4 gives "4", servings 0 gives an empty field.
            servingsHolder.servingsInput.setText((recipe.servings == 0 ? emptyText : recipe.servings) + emptyText);
            servingsHolder.prepTimeInput.setText((recipe.preparationTime == 0 ? emptyText : recipe.preparationTime) + emptyText);
            servingsHolder.cookTimeInput.setText((recipe.cookingTime == 0 ? emptyText : recipe.cookingTime) + emptyText);
            // A null unit shows the placeholder, which moveToStep treats as no unit chosen.
            servingsHolder.prepTimeLabel.setText(recipe.preparationTimeUnit == null ? prepTimeOptions.get(0) : recipe.preparationTimeUnit);
            servingsHolder.cookTimeLabel.setText(recipe.cookingTimeUnit == null ? cookTimeOptions.get(0) : recipe.cookingTimeUnit);

            servingsHolder.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going back always succeeds because moveToStep skips validation for lower
                    // targets.
                    moveToStep(holder, (holder.getAdapterPosition() - 1));
                }
            });
            servingsHolder.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveToStep(holder, (holder.getAdapterPosition() + 1));
                }
            });

        } else if (holder instanceof MaterialStepHolder) {
            final MaterialStepHolder materialHolder = (MaterialStepHolder) holder;

            materialHolder.titleView.setText(steps.get(position).text);
            materialHolder.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveToStep(holder, (holder.getAdapterPosition() - 1));
                }
            });

            // Position 3 is the last row, so its next button submits instead of advancing and
            // shows the create or update label.
            if(position == 3) {
                materialHolder.nextButton.setText(actionLabel);
            }

            materialHolder.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before the last step this only advances; on the last step it checks the
                    // preparations and submits.
                    if (currentStep < steps.size() - 1) {
                        moveToStep(holder, (holder.getAdapterPosition() + 1));
                    } else if (currentStep == steps.size() - 1) {

                        // Submitting needs at least one preparation; otherwise a warning dialog
                        // opens with an OK button that does nothing, and nothing is sent.
                        if(recipe.preparations == null || recipe.preparations.size() == 0){
                            AlertDialog.Builder warningDialog = new AlertDialog.Builder(context);
                            warningDialog.setTitle(R.string.warning);
                            warningDialog.setMessage(R.string.error_blank);
                            // The icon is set through the builder's params field directly.
                            warningDialog.P.mIconId = R.drawable.round_error_24px;
                            warningDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            warningDialog.show();

                        } else {
                            materialHolder.nextButton.setEnabled(true);
                            // Summary for the closed row; 5 preparations give "5...".
                            steps.get(holder.getAdapterPosition()).note = recipe.preparations.size() + "...";

                            // Gson produces a JSON string, which is parsed again as a JSONObject
                            // so fields can be filtered before sending.
                            Gson gsonBuilder = new Gson();
                            JSONObject recipeData;

                            try {
                                recipeData = new JSONObject(gsonBuilder.toJson(recipe));

                                JSONArray recipeImages = new JSONArray();

                                // Only images that already have an id are sent
                                for (int i = 0; i < recipeData.getJSONArray("images").length(); i++) {
                                    // The filtering works on the JSON copy, so recipe.images
                                    // itself keeps every image; an entry without an id field
                                    // throws JSONException and ends in the catch.
                                    if (recipeData.getJSONArray("images").getJSONObject(i).getInt("id") > 0) {
                                        recipeImages.put(recipeData.getJSONArray("images").getJSONObject(i));
                                    }
                                }

                                // The loop above reads the original array on each pass, so the
                                // filtered array may only replace it once the loop has finished.
                                recipeData.put("images", recipeImages);

                                for (int i = 0; i < recipeData.getJSONArray("preparations").length(); i++) {
                                    // A preparation without a positive imgId loses its img field
                                    // in the copy; viewId is removed from every preparation
                                    // regardless.
                                    if (recipeData.getJSONArray("preparations").getJSONObject(i).getInt("imgId") <= 0) {
                                        recipeData.getJSONArray("preparations").getJSONObject(i).remove("img");
                                    }

                                    recipeData.getJSONArray("preparations").getJSONObject(i).remove("viewId");
                                }

                                // The button is disabled before the call so a second tap cannot
                                // submit again; on a JSON failure the catch turns it back on.
                                materialHolder.nextButton.setEnabled(false);
                                ((AddRecipeActivity) context).createRecipe(recipeData);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                materialHolder.nextButton.setEnabled(true);
                            }
                        }
                    }
                }
            });
            materialHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row 3 is the preparation step, so the same holder class adds to the
                    // preparation list there and to the material list on row 2.
                    boolean isPreparation = currentStep == 3;

                    // The input needs at least two characters counted before trimming; shorter
                    // input is ignored and the field keeps its text.
                    if (materialHolder.materialInput.getText() != null && materialHolder.materialInput.getText().toString().length() > 1) {
                        if(isPreparation) {
                            // The checkbox maps to the entity's second argument: checked gives 0,
                            // unchecked gives 1.
                            materialHolder.preparations.add(
                                    new PreparationEntity(
                                            materialHolder.materialInput.getText().toString().trim(),
                                            materialHolder.materialCheck.isChecked() ? 0 : 1
                                    )
                            );
                            // notifyItemInserted receives the index of the item just appended.
                            materialHolder.itemAdapter.notifyItemInserted(materialHolder.preparations.size() - 1);

                        } else {
                            materialHolder.materials.add(
                                    new MaterialEntity(
                                            materialHolder.materialInput.getText().toString().trim(),
                                            materialHolder.materialCheck.isChecked() ? 0 : 1
                                    )
                            );
                            // For a list that held 2 items, the new one sits at index 2.
                            materialHolder.itemAdapter.notifyItemInserted(materialHolder.materials.size() - 1);
                        }

                        // The field and checkbox are cleared only after an item was added.
                        materialHolder.materialInput.setText("");
                        materialHolder.materialCheck.setChecked(false);
                    }
                }
            });

        } else if (holder instanceof ClosedStepHolder) {
            ((ClosedStepHolder) holder).numberView.setText(steps.get(position).title);
            ((ClosedStepHolder) holder).titleView.setText(steps.get(position).text);

            // A step with no note yet hides its subtitle while keeping its space.
            if(steps.get(position).note == null) {
                ((ClosedStepHolder) holder).subtitleView.setVisibility(View.INVISIBLE);

            } else {
                ((ClosedStepHolder) holder).subtitleView.setVisibility(View.VISIBLE);
                ((ClosedStepHolder) holder).subtitleView.setText(steps.get(position).note);
            }

            View line = ((ClosedStepHolder) holder).dividerLine;
            // Row 3 is last, so the connector line below it is hidden.
            if (position == 3) {
                line.setVisibility(View.INVISIBLE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            // Rows before currentStep are finished: the number is replaced by a done icon and the
            // circle takes the first color; later rows show their number over the second color.
            if (currentStep > position) {
                ((ClosedStepHolder) holder).numberView.setVisibility(View.GONE);
                ((ClosedStepHolder) holder).doneIcon.setVisibility(View.VISIBLE);
                ((ClosedStepHolder) holder).roundIcon.setColorFilter(ContextCompat.getColor(context, R.color.yesil), PorterDuff.Mode.SRC_IN);

            } else {
                ((ClosedStepHolder) holder).numberView.setVisibility(View.VISIBLE);
                ((ClosedStepHolder) holder).doneIcon.setVisibility(View.GONE);
                ((ClosedStepHolder) holder).roundIcon.setColorFilter(ContextCompat.getColor(context, R.color.gri500), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from steps, while getItemViewType and the position checks in bind
        // assume four rows.
        return steps.size();
    }

    /**
     * Views for a collapsed row; no listeners are set on it, so tapping a closed row does nothing
     * here.
     */
    public class ClosedStepHolder extends RecyclerView.ViewHolder {
        public ImageView doneIcon;
        public ImageView roundIcon;
        public View dividerLine;
        public TextView numberView;
        public TextView titleView;
        public TextView subtitleView;

        public ClosedStepHolder(View itemView) {
            super(itemView);

            dividerLine = itemView.findViewById(R.id.view_line);

            numberView = itemView.findViewById(R.id.tv_number);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_sub_title);
            doneIcon = itemView.findViewById(R.id.iv_done);
            roundIcon = itemView.findViewById(R.id.iv_round);
        }
    }

    /**
     * Open form for step 0; it acts as a StepChangeListener so its image counter can be refreshed.
     */
    public class CategoryStepHolder extends RecyclerView.ViewHolder implements StepChangeListener {

        public EditText titleInput;
        public EditText introInput;
        public TextView approvedIcon;
        public TextView waitingIcon;
        public TextView categoryView;
        public TextView titleView;
        public TextView counterView;
        public Button backButton;
        public Button nextButton;
        public RecyclerView imageList;
        public RecipeImageAdapter imageAdapter;
        /**
         * The same list object as recipe.images, so the counter reads the recipe's images.
         */
        public List<RecipeImageEntity> images;

        public CategoryStepHolder(View itemView, final List<RecipeImageEntity> images) {
            super(itemView);

            titleInput = itemView.findViewById(R.id.et_title);
            introInput = itemView.findViewById(R.id.et_introductory);
            backButton = itemView.findViewById(R.id.btn_back);
            nextButton = itemView.findViewById(R.id.btn_next);
            categoryView = itemView.findViewById(R.id.tv_category);
            titleView = itemView.findViewById(R.id.tv_title);
            TextView subTitleView = itemView.findViewById(R.id.tv_sub_title);
            counterView = itemView.findViewById(R.id.tv_counter);

            // The arrow on the right marks the category text as a picker.
            categoryView.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(itemView.getContext(), R.drawable.round_arrow_down_24px), null);
            categoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker chooses its option list from this view's id.
                    showOptionPicker(getAdapter(), CategoryStepHolder.this.categoryView);
                }
            });

            approvedIcon = itemView.findViewById(R.id.tv_approved);
            waitingIcon = itemView.findViewById(R.id.tv_waiting_for_review);
            // Both status labels get their left icon tinted and scaled to 18dp by scaleIcon.
            approvedIcon.setCompoundDrawablesWithIntrinsicBounds(scaleIcon(RecipeStepAdapter.this, AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_check_circle_18px), R.color.yesil), null, null, null);
            waitingIcon.setCompoundDrawablesWithIntrinsicBounds(scaleIcon(RecipeStepAdapter.this, AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_watch_later_18px), R.color.sari), null, null, null);

            imageList = itemView.findViewById(R.id.recycler_view);

            this.images = images;
            // This holder is passed to the image adapter as a StepChangeListener, and its
            // onStepChanged rereads the image count.
            imageAdapter = new RecipeImageAdapter(itemView.getContext(), images, this, true, true, imageLoader);

            // Images show in a four-column grid, and the decoration is given the same column count
            // of 4.
            GridLayoutManager manager = new GridLayoutManager(itemView.getContext(), 4);
            imageList.addItemDecoration(new GridSpacingDecoration(4, c.a.b.a.a_2.b(context.getResources(), TypedValue.COMPLEX_UNIT_DIP, 4), false));
            new ImageSnapHelper().attachToRecyclerView(imageList);

            imageList.setLayoutManager(manager);
            imageList.setItemAnimator(new DefaultItemAnimator());
            imageList.setAdapter(imageAdapter);

            // The counter shows images against a limit of 10, e.g. "3/10".
            counterView.setText(images.size() + "/10");
        }

        @Override
        public void onStepChanged(int step, boolean isAdding) {
            // Both arguments are ignored; only the current size of the shared images list is
            // shown.
            counterView.setText(images.size() + "/10");
        }

        private RecipeStepAdapter getAdapter() {
            return RecipeStepAdapter.this;
        }
    }

    /**
     * Open form for step 1; its inputs are read back into the recipe only when moveToStep runs.
     */
    public class ServingsStepHolder extends RecyclerView.ViewHolder {

        public EditText servingsInput;
        public EditText prepTimeInput;
        public EditText cookTimeInput;
        public TextView prepTimeLabel;
        public TextView cookTimeLabel;
        public TextView titleView;
        public Button backButton;
        public Button nextButton;

        public ServingsStepHolder(View itemView) {
            super(itemView);

            backButton = itemView.findViewById(R.id.btn_back);
            nextButton = itemView.findViewById(R.id.btn_next);
            titleView = itemView.findViewById(R.id.tv_title);

            servingsInput = itemView.findViewById(R.id.et_servings);
            prepTimeInput = itemView.findViewById(R.id.et_preparation_time);
            cookTimeInput = itemView.findViewById(R.id.et_cooking_time);

            prepTimeLabel = itemView.findViewById(R.id.tv_preparation_time);
            cookTimeLabel = itemView.findViewById(R.id.tv_cooking_time);

            prepTimeLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(itemView.getContext(), R.drawable.round_arrow_down_24px), null);
            cookTimeLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(itemView.getContext(), R.drawable.round_arrow_down_24px), null);

            prepTimeLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same picker as the category, choosing the preparation time list by view id.
                    showOptionPicker(getAdapter(), ServingsStepHolder.this.prepTimeLabel);
                }
            });
            cookTimeLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptionPicker(getAdapter(), ServingsStepHolder.this.cookTimeLabel);
                }
            });
        }

        private RecipeStepAdapter getAdapter() {
            return RecipeStepAdapter.this;
        }
    }

    /**
     * Open form for steps 2 and 3; exactly one of materials and preparations is non-null, as set
     * by onCreateViewHolder.
     */
    public class MaterialStepHolder extends RecipeEditor.Host {
        public CheckBox materialCheck;
        public EditText materialInput;
        public FloatingActionButton addButton;
        public Context context;
        public TextView titleView;
        public Button backButton;
        public Button nextButton;
        public RecyclerView ingredientList;
        public RecipeItemAdapter itemAdapter;
        public List<MaterialEntity> materials;
        public List<PreparationEntity> preparations;
        private AtomicInteger lastId = new AtomicInteger(1);

        public MaterialStepHolder(View itemView, final List<MaterialEntity> materials, final List<PreparationEntity> preparations) {
            super(itemView);

            context = itemView.getContext();
            this.materials = new ArrayList<>();

            backButton = itemView.findViewById(R.id.btn_back);
            nextButton = itemView.findViewById(R.id.btn_next);
            titleView = itemView.findViewById(R.id.tv_title);
            ingredientList = itemView.findViewById(R.id.recycler_view);
            materialInput = itemView.findViewById(R.id.et_materials);
            materialCheck = itemView.findViewById(R.id.cb_title);
            addButton = itemView.findViewById(R.id.fab_list_add);

            this.materials = materials;
            this.preparations = preparations;

            LinearLayoutManager manager = new LinearLayoutManager(context);
            ingredientList.setLayoutManager(manager);
            ingredientList.setItemAnimator(new DefaultItemAnimator());

            // The item adapter receives both lists, one of them null, together with this holder.
            itemAdapter = new RecipeItemAdapter(context, this, this.materials, this.preparations, imageLoader);
            // Swipe gestures on rows go through SwipeCallback, bound to the same item adapter.
            ItemTouchHelper recyclerViewItemSwipeHelper = new ItemTouchHelper(new SwipeCallback(context, itemAdapter));

            // Attach the swipe helper to the list, detaching it from any previous one first
            RecyclerView previousList = recyclerViewItemSwipeHelper.mRecyclerView;
            // Rebinding happens only when mRecyclerView is not already this list. If it holds another list,
            // that list's listeners and pending state are cleared first.
            if (previousList != ingredientList) {
                // When mRecyclerView is null, this whole block is skipped and only the attach part
                // below runs.
                if (previousList != null) {
                    previousList.removeItemDecoration(recyclerViewItemSwipeHelper);
                    RecyclerView.OnItemTouchListener touchListener = recyclerViewItemSwipeHelper.mOnItemTouchListener;
                    recyclerViewItemSwipeHelper.mRecyclerView.mOnItemTouchListeners.remove(touchListener);
                    // The intercepting listener is cleared only if it is the helper's own, so
                    // another listener's interception stays in place.
                    if (recyclerViewItemSwipeHelper.mRecyclerView.mInterceptingOnItemTouchListener == touchListener) {
                        recyclerViewItemSwipeHelper.mRecyclerView.mInterceptingOnItemTouchListener = null;
                    }
                    List<RecyclerView.OnChildAttachStateChangeListener> attachListeners = recyclerViewItemSwipeHelper.mRecyclerView.mOnChildAttachStateListeners;
                    if (attachListeners != null) {
                        attachListeners.remove(recyclerViewItemSwipeHelper);
                    }
                    for (int index = recyclerViewItemSwipeHelper.mRecoverAnimations.size() - 1; index >= 0; index--) {
                        ItemTouchHelper.RecoverAnimation recoverAnimation = recyclerViewItemSwipeHelper.mRecoverAnimations.get(0);
                        recyclerViewItemSwipeHelper.mCallback.clearView(recyclerViewItemSwipeHelper.mRecyclerView, recoverAnimation.mViewHolder);
                    }
                    recyclerViewItemSwipeHelper.mRecoverAnimations.clear();
                    recyclerViewItemSwipeHelper.mOverdrawChild = null;
                    recyclerViewItemSwipeHelper.mOverdrawChildPosition = -1;
                    // The tracker is recycled and its reference cleared, so a new one is obtained
                    // on the next gesture.
                    VelocityTracker velocityTracker = recyclerViewItemSwipeHelper.mVelocityTracker;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        recyclerViewItemSwipeHelper.mVelocityTracker = null;
                    }
                    ItemTouchHelper.ItemTouchHelperGestureListener gestureListener = recyclerViewItemSwipeHelper.mItemTouchHelperGestureListener;
                    if (gestureListener != null) {
                        // The old gesture listener stops reacting to long presses before it is
                        // dropped.
                        gestureListener.mShouldReactToLongPress = false;
                        recyclerViewItemSwipeHelper.mItemTouchHelperGestureListener = null;
                    }
                    if (recyclerViewItemSwipeHelper.mGestureDetector != null) {
                        recyclerViewItemSwipeHelper.mGestureDetector = null;
                    }
                }
                // The new list is stored whether or not an old one existed.
                recyclerViewItemSwipeHelper.mRecyclerView = ingredientList;
                if (ingredientList != null) {
                    Resources resources = ingredientList.getResources();
                    // The swipe velocity thresholds come from dimension resources, read as pixels
                    // for this list's display.
                    recyclerViewItemSwipeHelper.mSwipeEscapeVelocity = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
                    recyclerViewItemSwipeHelper.mMaxSwipeVelocity = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
                    // Touch slop is read from the list's own context so it matches that display.
                    recyclerViewItemSwipeHelper.mSlop = ViewConfiguration.get(recyclerViewItemSwipeHelper.mRecyclerView.getContext()).getScaledTouchSlop();
                    // The helper is registered as an item decoration, which is how it draws the
                    // row being swiped.
                    recyclerViewItemSwipeHelper.mRecyclerView.addItemDecoration(recyclerViewItemSwipeHelper);
                    // Adding to the list's touch listeners lets the helper see and intercept
                    // gestures on rows.
                    recyclerViewItemSwipeHelper.mRecyclerView.mOnItemTouchListeners.add(recyclerViewItemSwipeHelper.mOnItemTouchListener);
                    RecyclerView attachedList = recyclerViewItemSwipeHelper.mRecyclerView;
                    // A list may not have a child attach listener list yet, so one is created on
                    // first use.
                    if (attachedList.mOnChildAttachStateListeners == null) {
                        attachedList.mOnChildAttachStateListeners = new ArrayList<>();
                    }
                    attachedList.mOnChildAttachStateListeners.add(recyclerViewItemSwipeHelper);
                    // A new gesture listener and detector are created with this list's context for
                    // long-press handling.
                    recyclerViewItemSwipeHelper.mItemTouchHelperGestureListener = recyclerViewItemSwipeHelper.new ItemTouchHelperGestureListener();
                    recyclerViewItemSwipeHelper.mGestureDetector = new GestureDetectorCompat(recyclerViewItemSwipeHelper.mRecyclerView.getContext(), recyclerViewItemSwipeHelper.mItemTouchHelperGestureListener);
                }
            }

            // The adapter is set only after the swipe helper has been attached.
            ingredientList.setAdapter(itemAdapter);
        }
    }

    /**
     * Callback carrying a step index and whether something was added; CategoryStepHolder
     * implements it and ignores both values.
     */
    public interface StepChangeListener {
        void onStepChanged(int step, boolean isAdding);
    }

    /**
     * Fills the category and time unit options from server data, appending to the lists created in
     * the constructor. It can run after the adapter is shown: pickers read the lists when they
     * open, and bind reads recipe.category.
     */
    public void loadRecipeOptions(JsonObject data) {
        if(data.has("recipe_category")) {
            JsonObject categories = (JsonObject) data.get("recipe_category");

            for (String key : categories.keySet()) {
                // Keys are numeric ids stored as strings; a category named N under key "7" maps N
                // to 7 and adds N after the placeholder. A repeated name keeps the last id and is
                // listed twice.
                categoryIds.put(categories.get(key).getAsString(), Integer.parseInt(key));
                categoryNames.add(categories.get(key).getAsString());

                // For an existing recipe this turns its stored categoryId into the name the
                // category row shows.
                if(Integer.parseInt(key) == recipe.categoryId) {
                    recipe.category = categories.get(key).getAsString();
                }
            }
        }

        if(data.has("units")) {
            JsonObject units = (JsonObject) data.get("units");

            for (String key : units.keySet()) {
                // Units with category 3 are offered as time options
                if (units.get(key).getAsJsonObject().get("category_id").getAsInt() == 3) {
                    // Each matching unit goes into both time pickers under the same name and id,
                    // after their placeholders.
                    unitIds.put(units.get(key).getAsJsonObject().get("name").getAsString(), Integer.parseInt(key));

                    prepTimeOptions.add(units.get(key).getAsJsonObject().get("name").getAsString());
                    cookTimeOptions.add(units.get(key).getAsJsonObject().get("name").getAsString());
                }
            }
        }
    }

    /**
     * Moves the stepper to targetStep. Going back is always allowed. Going forward first saves the
     * open step's inputs into recipe and validates them. Any failed check returns with currentStep
     * unchanged, so the same step stays open. Paths that end in return skip the final
     * notifyItemChanged(currentStep).
     */
    public void moveToStep(RecyclerView.ViewHolder holder, int targetStep) {
        // Same target: nothing changes and no rows refresh.
        if (targetStep == currentStep)
            return;

        // Going back skips validation. currentStep is set to the target and notifyItemChanged(i)
        // is called for every position from the old step down to 0, so earlier rows rebind as
        // closed or open again. The three cases are identical. A target below 0 matches no case and only returns.
        if (targetStep < currentStep && currentStep > 0) {
            int previousStep = currentStep;
            // E.g. going from 2 back to 0: currentStep becomes 0 and rows 2, 1 and 0 rebind, so
            // row 0 reopens and rows 1 and 2 close.
            switch (targetStep) {
                case 0:
                    currentStep = targetStep;
                    for (int i = previousStep; i >= 0; i--) {
                        notifyItemChanged(i);
                    }
                    break;
                case 1:
                    currentStep = targetStep;
                    for (int i = previousStep; i >= 0; i--) {
                        notifyItemChanged(i);
                    }
                    break;
                case 2:
                    currentStep = targetStep;
                    for (int i = previousStep; i >= 0; i--) {
                        notifyItemChanged(i);
                    }
                    break;
            }
            return;

        } else if (currentStep == 0) {
             // Saving step 0 needs its own holder type and at least one later row; any other
             // holder returns with nothing changed.
             if (holder instanceof  CategoryStepHolder && currentStep < steps.size() - 1) {
                if(recipe == null)
                    return;

                // The title is stored untrimmed, while the introduction is trimmed and stored as
                // null when blank.
                recipe.title = ((CategoryStepHolder) holder).titleInput.getText().toString();
                recipe.introductory = ((CategoryStepHolder) holder).introInput.getText().toString().trim().length() == 0 ? null : ((CategoryStepHolder) holder).introInput.getText().toString().trim();

                // Text equal to the placeholder means no category was picked; any other text is
                // looked up in categoryIds for its id.
                if(!categoryNames.get(0).equals(((CategoryStepHolder) holder).categoryView.getText().toString())) {
                    recipe.categoryId = categoryIds.get(((CategoryStepHolder) holder).categoryView.getText().toString());
                    recipe.category = ((CategoryStepHolder) holder).categoryView.getText().toString();

                } else {
                    recipe.category = null;
                    recipe.categoryId = 0;
                }

                // Checks run in order: images, then title, then category. Each failure warns and
                // returns with currentStep still 0, while the recipe fields set above stay saved.
                if(recipe.images.size() == 0) {
                    AlertDialog.Builder warningDialog = new AlertDialog.Builder(context);
                    warningDialog.setTitle(R.string.warning);
                    warningDialog.setMessage(R.string.image_error_message);
                    warningDialog.P.mIconId = R.drawable.round_error_24px;
                    warningDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    warningDialog.show();

                    return;
                }

                // Only an empty title fails; spaces alone pass because the title is not trimmed.
                if (recipe.title == null || recipe.title.length() == 0) {
                    ((CategoryStepHolder) holder).titleInput.setError(blankError);
                    return;
                }

                if (recipe.category == null || recipe.category.length() == 0) {
                    ((CategoryStepHolder) holder).categoryView.setError(blankError);
                    return;
                }

                // Closed-row summary; title Soup with category C gives "Soup, C".
                steps.get(holder.getAdapterPosition()).note = recipe.title + ", " + recipe.category;
                // From here step 0 is accepted; the checks below only decide how far a longer jump
                // may go.
                currentStep++;

                // Usual case, target 1: row 0 rebinds closed here and the final notifyItemChanged
                // opens row 1.
                if (currentStep == targetStep) {
                    notifyItemChanged(currentStep - 1);

                } else if(currentStep == 1) {
                    if(recipe.servings == 0) {
                        notifyItemChanged(0);
                        notifyItemChanged(currentStep);
                        return;
                    }

                    if(recipe.preparationTime > 0 && (recipe.preparationTimeUnit == null || recipe.preparationTimeUnit.equals(defaultPrepTime))) {
                        notifyItemChanged(0);
                        notifyItemChanged(currentStep);
                        return;
                    }

                    if(recipe.cookingTime > 0 && (recipe.cookingTimeUnit == null || recipe.cookingTimeUnit.equals(defaultCookTime))) {
                        notifyItemChanged(0);
                        notifyItemChanged(currentStep);
                        return;
                    }

                    if(currentStep == targetStep) {
                        notifyItemChanged(0);

                    } else if(++currentStep == 2) {
                        if(recipe.materials != null && recipe.materials.size() != 0) {
                            // Target 2: rows 0 and 1 refresh here and the final call opens row 2.
                            // Any further target moves on to 3, refreshes rows 0 to 2 here, and
                            // the final call opens row 3.
                            if(currentStep == targetStep) {
                                notifyItemChanged(0);
                                notifyItemChanged(1);

                            } else {
                                ++currentStep;
                                notifyItemChanged(0);
                                notifyItemChanged(1);
                                notifyItemChanged(2);
                            }

                        } else {
                            // With no materials the jump ends at step 2; the rows are refreshed
                            // here because the return skips the final call.
                            if(currentStep < targetStep) {
                                notifyItemChanged(0);
                                notifyItemChanged(1);
                                notifyItemChanged(currentStep);
                            }
                            return;
                        }
                    }
                }

            } else {
                return;
            }

        } else if (currentStep == 1) {
            if(holder instanceof ServingsStepHolder) {
                // Non-digits are stripped before parsing, so "12a" becomes 12 and an empty or
                // letters-only field becomes 0.
                String servings = ((ServingsStepHolder) holder).servingsInput.getText().toString().replaceAll("[^0-9]", "");
                recipe.servings = Integer.parseInt(servings == null || servings.length() <= 0 ? "0" : servings);
                recipe.servingsUnitId = 8;
                System.out.println(8);

                String preparationTime = ((ServingsStepHolder) holder).prepTimeInput.getText().toString().replaceAll("[^0-9]", "");
                recipe.preparationTime = Integer.parseInt(preparationTime == null || preparationTime.length() <= 0 ? "0" : preparationTime);
                recipe.preparationTimeUnit = ((ServingsStepHolder) holder).prepTimeLabel.getText().toString();
                // The unit id is looked up by the label's text; the placeholder or an unknown name
                // gives 0.
                recipe.preparationTimeUnitId = (unitIds.get(((ServingsStepHolder) holder).prepTimeLabel.getText().toString()) == null ? 0 : unitIds.get(((ServingsStepHolder) holder).prepTimeLabel.getText().toString()));
                System.out.println(recipe.preparationTimeUnitId);

                String cookingTime = ((ServingsStepHolder) holder).cookTimeInput.getText().toString().replaceAll("[^0-9]", "");
                recipe.cookingTime = Integer.parseInt(cookingTime == null || cookingTime.length() <= 0 ? "0" : cookingTime);
                recipe.cookingTimeUnit = ((ServingsStepHolder) holder).cookTimeLabel.getText().toString();
                recipe.cookingTimeUnitId = unitIds.get(((ServingsStepHolder) holder).cookTimeLabel.getText().toString()) == null ? 0 : unitIds.get(((ServingsStepHolder) holder).cookTimeLabel.getText().toString());
                System.out.println(recipe.cookingTimeUnitId);

                // Servings must be above 0 for the step to pass.
                if(recipe.servings == 0 || recipe.servingsUnitId == 0) {
                    ((ServingsStepHolder) holder).servingsInput.setError(blankError);
                    return;
                }

                // A preparation time is required together with a real unit: a zero time marks the
                // number field, and a placeholder or unknown unit marks the label; both marks can
                // show at once.
                if(recipe.preparationTime == 0 || recipe.preparationTimeUnit.equals(defaultPrepTime) || recipe.preparationTimeUnitId == 0) {
                    if(recipe.preparationTime == 0)
                        ((ServingsStepHolder) holder).prepTimeInput.setError(blankError);

                    if(recipe.preparationTimeUnit.equals(defaultPrepTime) || recipe.preparationTimeUnitId == 0)
                        ((ServingsStepHolder) holder).prepTimeLabel.setError(blankError);

                    return;
                }

                // A cooking time is optional, but one that is given needs a known unit.
                if(recipe.cookingTime > 0 && (recipe.cookingTimeUnit.equals(defaultCookTime) || recipe.cookingTimeUnitId == 0)) {

                    if(recipe.cookingTime == 0)
                        ((ServingsStepHolder) holder).cookTimeInput.setError(blankError);

                    if(recipe.cookingTimeUnit.equals(defaultCookTime) || recipe.cookingTimeUnitId == 0)
                        ((ServingsStepHolder) holder).cookTimeLabel.setError(blankError);

                    return;
                }

                // The summary joins servings with the person unit, then the preparation and
                // cooking times with their unit texts; a cooking time of 0 still appears with its
                // label text.
                steps.get(holder.getAdapterPosition()).note = recipe.servings + " " + recipe.servingsUnit + ", "
                        + context.getString(R.string.preparation) + " " + recipe.preparationTime + " " + recipe.preparationTimeUnit + ", "
                        + context.getString(R.string.cooking) + " " + recipe.cookingTime + " " + recipe.cookingTimeUnit;

                // Usual case, target 2: row 1 closes here and the final call opens row 2.
                if (++currentStep == targetStep) {
                    notifyItemChanged(currentStep - 1);

                } else if(currentStep == 2) {
                    // A longer jump continues only when materials already exist; without them rows
                    // 1 and 2 are refreshed and the stepper stays at 2.
                    if(recipe.materials != null && recipe.materials.size() != 0) {
                        if(++currentStep == targetStep) {
                            notifyItemChanged(1);
                            notifyItemChanged(2);

                        } else {
                            return;
                        }

                    } else {
                        if(currentStep < targetStep) {
                            notifyItemChanged(1);
                            notifyItemChanged(currentStep);
                        }
                        return;
                    }
                }
            } else {
                return;
            }

        } else if(currentStep == 2) {
            // Step 2 copies nothing from its form, because ingredients are added to
            // recipe.materials as they are entered; here it only checks that at least one exists.
            if(holder instanceof MaterialStepHolder && currentStep < steps.size() - 1) {
                if(recipe.materials == null || recipe.materials.size() == 0) {
                    // The current row is rebound, and currentStep stays 2.
                    if(currentStep < targetStep) {
                        notifyItemChanged(currentStep);
                    }

                    AlertDialog.Builder warningDialog = new AlertDialog.Builder(context);
                    warningDialog.setTitle(R.string.warning);
                    warningDialog.setMessage(R.string.error_blank);
                    warningDialog.P.mIconId = R.drawable.round_error_24px;
                    warningDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    warningDialog.show();

                    return;
                }

                // Summary of the ingredient count: 3 items give "3 " followed by the piece text.
                steps.get(holder.getAdapterPosition()).note = recipe.materials.size() + " " + context.getString(R.string.piece);
                // A target of 3 closes row 2 here, and the final call opens row 3.
                if (++currentStep == targetStep) {
                    notifyItemChanged(currentStep - 1);
                } else {
                    return;
                }
            } else {
                return;
            }

        } else {
            // Step 3 has no forward move here; submitting is handled by the last row's button.
            return;
        }

        // Opens the new current row; every accepted forward move that does not return early ends
        // here.
        notifyItemChanged(currentStep);
    }

    /**
     * Tints the drawable with the given color resource, draws it into a bitmap at its intrinsic
     * size, then scales that bitmap to an 18dp square; at density 2.0 the result is 36 by 36
     * pixels.
     */
    public static Drawable scaleIcon(RecipeStepAdapter adapter, Drawable image, int colorScheme) {
        // setTint changes the drawable object that was passed in.
        DrawableCompat.setTint(image, ContextCompat.getColor(adapter.context, colorScheme));
        Bitmap bitmapOrg = null;

        try {
            bitmapOrg = Bitmap.createBitmap(image.getIntrinsicWidth(), image.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapOrg);

            image.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            image.draw(canvas);

        } catch (OutOfMemoryError e) {
            bitmapOrg = null;
        }

        // The size uses the system display density rather than the adapter context's resources.
        int width = (int) (18 * Resources.getSystem().getDisplayMetrics().density);
        int height = (int) (18 * Resources.getSystem().getDisplayMetrics().density);
        // The scaling runs with filtering turned off.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapOrg, width, height, false);

        // Wrapping with the context's resources gives the drawable that context's density.
        return new BitmapDrawable(adapter.context.getResources(), resizedBitmap);
    }

    /**
     * Opens a single-choice dialog over the option list that matches the view's id, with the entry
     * equal to the view's current text checked. The lists are read when the dialog opens, so
     * options added later by loadRecipeOptions appear the next time.
     */
    public static void showOptionPicker(RecipeStepAdapter adapter, final TextView view) {
        AlertDialog.Builder timePicker = new AlertDialog.Builder(adapter.context);
        timePicker.P.mCancelable = true;

        // -1 means no item is checked, which is used when the text matches no option.
        int selectedIndex = -1;

        switch (view.getId()) {
            case R.id.tv_category:
                // The first matching entry wins; placeholder text checks index 0.
                if (view.getText() != null && view.getText().toString().trim().length() > 0) {
                    for (int i = 0; i < adapter.categoryNames.size(); i++) {
                        if (adapter.categoryNames.get(i).equals(view.getText().toString())) {
                            selectedIndex = i;
                            break;
                        }
                    }
                }

                // Each list has its own listener class, constructed with the adapter and the view
                // to update.
                timePicker.setSingleChoiceItems(adapter.categoryNames.toArray(new String[adapter.categoryNames.size()]), selectedIndex, new FirstOptionListener(adapter, view));
                break;

            case R.id.tv_preparation_time:
                if (view.getText() != null && view.getText().toString().trim().length() > 0) {
                    for (int i = 0; i < adapter.prepTimeOptions.size(); i++) {
                        if (adapter.prepTimeOptions.get(i).equals(view.getText().toString())) {
                            selectedIndex = i;
                            break;
                        }
                    }
                }

                timePicker.setSingleChoiceItems(adapter.prepTimeOptions.toArray(new String[adapter.prepTimeOptions.size()]), selectedIndex, new SecondOptionListener(adapter, view));
                break;

            case R.id.tv_cooking_time:
                if(view.getText() != null && view.getText().toString().trim().length() > 0) {
                    for(int i = 0; i < adapter.cookTimeOptions.size(); i++) {
                        if(adapter.cookTimeOptions.get(i).equals(view.getText().toString())) {
                            selectedIndex = i;
                            break;
                        }
                    }
                }

                timePicker.setSingleChoiceItems(adapter.cookTimeOptions.toArray(new String[adapter.cookTimeOptions.size()]), selectedIndex, new ThirdOptionListener(adapter, view));
                break;
        }

        // The dialog is built first so its window can be set to show the soft keyboard before the
        // dialog appears.
        Dialog timeDialog = timePicker.create();
        timeDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        timeDialog.show();
    }
}
