/*
 * Ignores the adapter it receives and does nothing on click, so its button only closes the dialog.
 */
package app.addrecipe;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnClickListener {
    public CancelListener(RecipeItemAdapter adapter) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
