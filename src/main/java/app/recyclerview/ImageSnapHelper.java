package app.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps an image list page by page; f attaches it to a list.
 */
public class ImageSnapHelper extends PagerSnapHelper {

    public void f(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }
}
