/*
 * Dialog button handler whose click performs no action, so the button only closes the dialog.
 */
package app.myrecipes;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public CancelClickListener(RecipeListFragment fragment) {
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
