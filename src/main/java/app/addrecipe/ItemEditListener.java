/*
 * Opens an edit dialog for the row whose edit button was tapped. It reads the row's current text
 * from whichever list the adapter holds and places it in a multi-line EditText inside a padded
 * vertical layout. OK goes to EditConfirmListener with that EditText and position, and Cancel goes
 * to CancelListener.
 */
package app.addrecipe;

import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.welnerio.R;

public class ItemEditListener implements View.OnClickListener {
    public final RecipeItemAdapter adapter;
    public final RecipeItemAdapter.ItemViewHolder holder;

    public ItemEditListener(RecipeItemAdapter adapter, RecipeItemAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = adapter;
        this.holder = itemViewHolder;
    }

    @Override
    public void onClick(View v) {
        // Read at tap time, so earlier removals are already reflected; EditConfirmListener keeps
        // this same value for the dialog's whole life.
        int p = holder.getAdapterPosition();
        String item;
        if (adapter.materials != null) {
            item = adapter.materials.get(p).materialName;
        } else if (adapter.preparations != null) {
            item = adapter.preparations.get(p).stepText;
        } else return;

        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        // The cancelable flag, icon and content view are set directly on the builder's params
        // instead of through builder setters.
        AlertController.AlertParams params = builder.P;
        params.mCancelable = true;
        params.mIconId = R.drawable.edit_24px;

        builder.setTitle(R.string.edit);

        // Set up the input
        final EditText input = new EditText(adapter.context);
        LinearLayout layout = new LinearLayout(adapter.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is given in raw pixels, not density-independent units.
        layout.setPadding(12, 12, 12, 12);

        input.setText(item);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setSingleLine(false);
        input.setLines(3);
        input.setMaxLines(5);
        // Text longer than 4000 characters, typed or pasted, is cut to that length by the filter.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4000)});
        input.setGravity(Gravity.LEFT|Gravity.TOP);
        layout.addView(input);
        params.mView = layout;

        builder.setPositiveButton(android.R.string.ok, new EditConfirmListener(adapter, input, p));
        builder.setNegativeButton(android.R.string.cancel, new CancelListener(adapter));
        builder.create().show();
    }
}
