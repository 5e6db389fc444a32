package app.addrecipe;

import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.welnerio.R;

public class PhotoLongClickListener implements View.OnLongClickListener {
    public final RecipeImageAdapter adapter;
    public final RecipeImageAdapter.RecipeImageViewHolder holder;

    public PhotoLongClickListener(RecipeImageAdapter adapter, RecipeImageAdapter.RecipeImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // The add tile (position 0 when shown) is skipped. The value is captured now, so the menu
        // acts on this row even if the holder is rebound later.
        if (holder.getAdapterPosition() >= (adapter.hasAddButton ? 1 : 0)) {
            int position = holder.getAdapterPosition();
            // Get menu items
            String[] photoMenuItems = {
                    adapter.context.getString(R.string.display_img),
                    adapter.context.getString(R.string.delete)
            };

            ArrayAdapter<String> menuAdapter = new ArrayAdapter<String>(adapter.context,
                    android.R.layout.select_dialog_item, photoMenuItems);

            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            AlertController.AlertParams params = builder.P;
            // no title
            params.mTitle = null;

            PhotoMenuClickListener menuListener = new PhotoMenuClickListener(adapter, position);
            params.mAdapter = menuAdapter;
            params.mOnClickListener = menuListener;
            builder.create().show();
            // Consumed, so lifting the finger does not also click the image.
            return true;
        }
        // Returning false reports the long press as not consumed.
        return false;
    }
}
