/*
 * Single-choice dialog handler that writes the chosen category name into a text view, clears any
 * error shown on it and closes the dialog.
 */
package app.addrecipe;

import android.content.DialogInterface;
import android.widget.TextView;

public class FirstOptionListener implements DialogInterface.OnClickListener {

    public final TextView textView;
    public final RecipeStepAdapter owner;

    public FirstOptionListener(RecipeStepAdapter owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
    }

    /**
     * which is used as an index into owner.categoryNames, so that list must be in the same order
     * as the dialog's items.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // set clicked item
        textView.setText(owner.categoryNames.get(which));
        // reset error notice
        if (textView.getError() != null) {
            textView.setError(null);
        }
        // The dialog is dismissed only when one is given, so this handler can also be called with
        // null.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
