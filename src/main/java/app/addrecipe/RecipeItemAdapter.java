/*
 * Shows one recipe list, either ingredients or preparation steps, in a RecyclerView; the
 * constructor's two list arguments decide which. Binding, counting and the row listeners all check
 * materials before preparations, so a single row layout and holder serve both lists. Each bind
 * renders an entity as a section title or a bulleted entry, loads a step's photo through Glide,
 * and attaches new remove and edit listeners that change the shared lists in place. Each holder
 * also opens the host activity's image picker on a photo tap and offers a delete-photo menu on a
 * long press.
 */
package app.addrecipe;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.recyclerview.SwipeCallback;

import com.welnerio.AddRecipe.AddRecipeActivity;
import com.welnerio.AddRecipe.MaterialEntity;
import com.welnerio.AddRecipe.PreparationEntity;
import com.welnerio.R;

import java.io.File;
import java.util.List;

public class RecipeItemAdapter extends RecyclerView.Adapter implements SwipeCallback.SwipeListener {
    public Context context;
    public RecipeEditor.Host activity;
    /**
     * Expected to have exactly one non-null: if both are set, materials is used everywhere and
     * preparations is ignored; if neither is set, getItemCount returns 0.
     */
    public List<MaterialEntity> materials;
    public List<PreparationEntity> preparations;
    public final RequestManager glide;

    public RecipeItemAdapter(Context context, RecipeEditor.Host activity, List<MaterialEntity> materials, List<PreparationEntity> preparations, RequestManager glide) {
        this.context = context;
        this.activity = activity;
        this.materials = materials;
        this.preparations = preparations;
        context.getResources().getColor(android.R.color.darker_gray);
        this.glide = glide;
    }


    /**
     * Non-static so its listeners can reach the adapter's context and lists. The delete-photo
     * dialog is created once in the constructor and reused for every row this holder later binds.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectedImage;
        public TextView dotView, textView, titleView;
        public View divider;
        public ImageView cancelButton, editButton;
        public String bullet = "&#8226;";

        public ItemViewHolder(View view) {
            super(view);
            selectedImage = view.findViewById(R.id.iv_selected_image);
            cancelButton = view.findViewById(R.id.iv_cancel);
            editButton = view.findViewById(R.id.iv_edit);
            dotView = view.findViewById(R.id.tv_dot);
            textView = view.findViewById(R.id.tv_text);
            titleView = view.findViewById(R.id.tv_title);
            divider = view.findViewById(R.id.view_line);
            dotView.setTypeface(null, Typeface.BOLD);
            dotView.setText(Html.fromHtml(bullet));

            // A single-entry list dialog with no title: tapping the one entry calls
            // onClickListener below.
            String[] items = {context.getString(R.string.delete)};
            ArrayAdapter<String> menuAdapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_item, items);
            // AlertDialog.Builder for deleting existing saved image
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            AlertController.AlertParams params = builder.P;
            params.mTitle = null;
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clear the image reference of this step.
                    int p = getAdapterPosition();
                    // The position is read when the menu entry is tapped. Material rows hide the
                    // image, so only step rows can open this menu, and preparations is the list to
                    // look up.
                    PreparationEntity preparation = getAdapter().preparations.get(p);
                    if (preparation != null) {
                        // An imageId of 0 with a null path matches neither image branch in onBindViewHolder, so
                        // the row shows the add-photo placeholder again.
                        preparation.imageId = 0;
                        preparation.imagePath = null;
                        getAdapter().mObservable.notifyItemRangeChanged(p, 1);
                    }
                }
            };
            params.mAdapter = menuAdapter;
            params.mOnClickListener = onClickListener;
            AlertDialog dialog = builder.create();

            //  Delete photo
            selectedImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    dialog.show();
                    // Consumed, so lifting the finger does not also click and open the picker.
                    return true;
                }
            });

            //  Add photo
            selectedImage.setOnClickListener(new View.OnClickListener() {
                // Casts the host's owner to AddRecipeActivity, so any other owner type throws
                // ClassCastException; pickImage receives the holder's position at tap time.
                @Override
                public void onClick(View v) {
                    ((AddRecipeActivity) activity.owner).pickImage(3, getAdapterPosition());
                }
            });
        }

        /**
         * Names the enclosing adapter so code inside the holder and the bind method can reach its
         * lists, context and observable.
         */
        final RecipeItemAdapter getAdapter() {
            return RecipeItemAdapter.this;
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: titles and entries share this one layout and are told apart at bind
        // time by visibility. Inflating against parent without attaching applies the layout's
        // params while RecyclerView does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_material_prepare_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        if (materials != null) {
            MaterialEntity material = materials.get(position);

            // Hidden for every material row, which also keeps the photo click and long-press out
            // of reach.
            itemViewHolder.selectedImage.setVisibility(View.GONE);
            // 0 draws the name as a section title with a divider and 1 as a bulleted entry. Any
            // other value changes no visibility, so the row keeps whatever the recycled view
            // showed before.
            switch (material.type) {
                case 0: // item isTitle
                    itemViewHolder.dotView.setVisibility(View.GONE);
                    itemViewHolder.textView.setVisibility(View.GONE);

                    itemViewHolder.titleView.setVisibility(View.VISIBLE);
                    itemViewHolder.divider.setVisibility(View.VISIBLE);
                    itemViewHolder.titleView.setText(material.materialName);
                    break;
                case 1: // item is NOT isTitle
                    itemViewHolder.divider.setVisibility(View.GONE);
                    itemViewHolder.titleView.setVisibility(View.GONE);

                    itemViewHolder.dotView.setVisibility(View.VISIBLE);
                    itemViewHolder.textView.setVisibility(View.VISIBLE);

                    itemViewHolder.textView.setText(material.materialName);
                    break;
                default:
            }
        } else if (preparations != null) {
            PreparationEntity preparation = preparations.get(position);
            int viewType = preparation.preparationType;
            // Uses the same 0 title / 1 entry scheme as materials, but entries also show the photo
            // slot; other values again leave the recycled view's state untouched.
            switch (viewType) {
                case 0: // item isTitle
                    itemViewHolder.selectedImage.setVisibility(View.GONE);
                    itemViewHolder.dotView.setVisibility(View.GONE);
                    itemViewHolder.textView.setVisibility(View.GONE);
                    itemViewHolder.divider.setVisibility(View.VISIBLE);
                    itemViewHolder.titleView.setVisibility(View.VISIBLE);
                    itemViewHolder.titleView.setText(preparation.stepText);
                    break;
                case 1: // item is NOT isTitle
                    itemViewHolder.selectedImage.setVisibility(View.VISIBLE);
                    itemViewHolder.divider.setVisibility(View.GONE);
                    itemViewHolder.titleView.setVisibility(View.GONE);
                    itemViewHolder.dotView.setVisibility(View.VISIBLE);
                    itemViewHolder.textView.setVisibility(View.VISIBLE);
                    // With imageId -1 the path is opened as a file on disk. With a positive
                    // imageId the path string itself is given to Glide and the memory cache is
                    // skipped, so an image changed under the same path is not served from memory.
                    // The corner radius dimension is cast to int, which drops any fraction, e.g.
                    // 8.5 px becomes 8.
                    if (preparation.imagePath != null && preparation.imageId == -1) {
                        glide.load(new File(preparation.imagePath))
                                .apply(new RequestOptions().transform(new CenterCrop(),
                                        new RoundedCorners((int) itemViewHolder.getAdapter().context.getResources().getDimension(R.dimen.image_corner_radius)))).into(itemViewHolder.selectedImage);
                    } else if (preparation.imagePath != null && preparation.imageId > 0) {
                        glide.load(preparation.imagePath)
                                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners((int) itemViewHolder.getAdapter().context.getResources().getDimension(R.dimen.image_corner_radius)))).skipMemoryCache(true).into(itemViewHolder.selectedImage);
                    } else {
                        // Every other case, including imageId 0 or a null path, clears the picture
                        // and shows the add-photo drawable as the background.
                        itemViewHolder.selectedImage.setImageDrawable(null);
                        itemViewHolder.selectedImage.setBackgroundResource(R.drawable.round_add_photo_18px);
                    }
                    itemViewHolder.textView.setText(preparation.stepText);
                    break;
                default:

            }
        }
        // Fresh listeners are attached on every bind; they read the holder's position when
        // clicked, so they stay correct after rows above have shifted.
        itemViewHolder.cancelButton.setOnClickListener(new ItemRemoveListener(this, itemViewHolder));
        itemViewHolder.editButton.setOnClickListener(new ItemEditListener(this, itemViewHolder));
    }


    @Override
    public int getItemCount() {
        // Returns 0 when neither list is set, so the RecyclerView shows no rows and
        // onBindViewHolder is never called.
        if (materials != null)
            return materials.size();
        else if (preparations != null)
            return preparations.size();
        return 0;
    }
}
