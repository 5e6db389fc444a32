package app.recipe.viewer;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.welnerio.ImageShow.ShowImageActivity;
import com.welnerio.R;

import java.util.ArrayList;

public class ImageClickListener implements View.OnClickListener{
    public final RecipeFeedAdapter.RecipeFeedViewHolder holder;
    public final RecipeFeedAdapter adapter;

    public ImageClickListener(RecipeFeedAdapter adapter,RecipeFeedAdapter.RecipeFeedViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }


    @Override
    public void onClick(View view) {
        ImageView img = holder.recipeImage;
        int position = holder.getAdapterPosition();
        Intent intent = new Intent(adapter.context, ShowImageActivity.class);
        // The cast fails at runtime unless items is an ArrayList; the whole list goes along with
        // the tapped index.
        intent.putParcelableArrayListExtra("images", (ArrayList) adapter.items);
        intent.putExtra("image_position", position);
        intent.putExtra("adapter_position",0);
        String transactionName = adapter.context.getString(R.string.image_transition);
        b.i.h.b_2 p1 = new b.i.h.b_2<>(img, transactionName);
        // adapter.context must be a b.b.c.h, or this cast throws ClassCastException.
        b.i.b.b_2 options = b.i.b.b_2.a(
                (b.b.c.h) adapter.context, p1);

        ((b.b.c.h) adapter.context).startActivityForResult(intent, 102, options.b());
    }
}
