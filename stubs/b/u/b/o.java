// Stand-in for androidx's ItemTouchHelper under its obfuscated name b.u.b.o: the state the app's inlined attach code sets.
package b.u.b;

import android.view.GestureDetector;
import android.view.VelocityTracker;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * ItemTouchHelper. The app attaches it by writing these fields itself (its copy of attachToRecyclerView);
 * the callback's swipe listener declares no action, so the helper only holds that state.
 */
public class o extends RecyclerView.l implements RecyclerView.o {
    /** The attached list. */
    public RecyclerView r;
    /** The item touch listener it adds to the list. */
    public final RecyclerView.q B = new RecyclerView.q() {
    };
    /** Recover animations still running. */
    public final List<f> p_2 = new ArrayList<>();
    public final d m;
    /** The selected holder and the active pointer. */
    public RecyclerView.ViewHolder x;
    public int y = -1;
    public VelocityTracker t;
    public e A;
    /** The gesture detector (GestureDetectorCompat). */
    public Object z;
    /** Swipe escape velocity and its maximum, and the touch slop. */
    public float f, g;
    public int q;

    public o(d callback) {
        this.m = callback;
    }

    /** Callback: a = clearView, called when a row's interaction ends. */
    public static abstract class d {
        public void a(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            holder.itemView.setTranslationX(0);
            holder.itemView.setTranslationY(0);
        }
    }

    /** A row animating back to its place. */
    public static class f {
        public RecyclerView.ViewHolder e;
    }

    /** Gesture listener; a = react to long press. */
    public class e extends GestureDetector.SimpleOnGestureListener {
        public boolean a = true;
    }
}
