/*
 * Writes the text typed into the edit dialog back into one row when its button is pressed, then
 * asks the adapter to redraw that row; the row position is fixed when the dialog opens.
 */
package app.addrecipe;

import android.content.DialogInterface;
import android.widget.EditText;

public class EditConfirmListener implements DialogInterface.OnClickListener {
    public final RecipeItemAdapter adapter;
    public final EditText input;
    public final int position;

    public EditConfirmListener(RecipeItemAdapter adapter, EditText input, int position) {
        this.adapter = adapter;
        this.input = input;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = input.getText().toString();

        // Trimmed input of one character or fewer is ignored, e.g. " a " trims to "a" and leaves
        // the row unchanged; longer text is stored untrimmed.
        if (text == null || text.trim().length() <= 1) {
            return;
        }
        if (adapter.materials != null) {
            adapter.materials.get(position).materialName = text;
        } else if (adapter.preparations != null) {
            adapter.preparations.get(position).stepText = text;
        }
        adapter.notifyItemChanged(position);
    }
}
