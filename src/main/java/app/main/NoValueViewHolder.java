/*
 * Holder for an empty-list row; it finds the tv_no_value text and sets the no-recipes message
 * once, when the holder is built.
 */
package app.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnerio.R;

public class NoValueViewHolder extends RecyclerView.ViewHolder {

    public TextView noValueText = null;

    public NoValueViewHolder(View view) {
        super(view);

        noValueText = (TextView) view.findViewById(R.id.tv_no_value);
        noValueText.setText(R.string.no_recipes);
    }
}
