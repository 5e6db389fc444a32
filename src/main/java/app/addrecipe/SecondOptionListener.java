/*
 * Single-choice dialog handler that writes the chosen preparation time into a text view, clears
 * any error shown on it and closes the dialog.
 */
package app.addrecipe;

import android.content.DialogInterface;
import android.widget.TextView;

public class SecondOptionListener implements DialogInterface.OnClickListener {

    public final RecipeStepAdapter owner;
    public final TextView textView;

    public SecondOptionListener(RecipeStepAdapter owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
    }

    /**
     * which is used as an index into owner.prepTimeOptions, so that list must be in the same order
     * as the dialog's items.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // set clicked item
        textView.setText(owner.prepTimeOptions.get(which));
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
