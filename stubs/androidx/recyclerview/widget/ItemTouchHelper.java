// Stand-in for androidx's ItemTouchHelper: the state the app's inlined attach code sets.
package androidx.recyclerview.widget;

import android.view.GestureDetector;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * ItemTouchHelper. The app attaches it by writing these fields itself (its copy of attachToRecyclerView);
 * the callback's swipe listener declares no action, so the helper only holds that state.
 */
public class ItemTouchHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnChildAttachStateChangeListener {
    /** The attached list. */
    public RecyclerView mRecyclerView;
    /** The item touch listener it adds to the list. */
    public final RecyclerView.OnItemTouchListener mOnItemTouchListener = new RecyclerView.OnItemTouchListener() {
    };
    /** Recover animations still running. */
    public final List<RecoverAnimation> mRecoverAnimations = new ArrayList<>();
    public final Callback mCallback;
    /** The child drawn last and its position. */
    public View mOverdrawChild;
    public int mOverdrawChildPosition = -1;
    public VelocityTracker mVelocityTracker;
    public ItemTouchHelperGestureListener mItemTouchHelperGestureListener;
    /** The gesture detector (GestureDetectorCompat). */
    public Object mGestureDetector;
    /** Swipe escape velocity and its maximum, and the touch slop. */
    public float mSwipeEscapeVelocity, mMaxSwipeVelocity;
    public int mSlop;

    public ItemTouchHelper(Callback callback) {
        this.mCallback = callback;
    }

    /** Callback: clearView is called when a row's interaction ends. */
    public static abstract class Callback {
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            holder.itemView.setTranslationX(0);
            holder.itemView.setTranslationY(0);
        }
    }

    /** A row animating back to its place. */
    public static class RecoverAnimation {
        public RecyclerView.ViewHolder mViewHolder;
    }

    /** Gesture listener; mShouldReactToLongPress: react to a long press. */
    public class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean mShouldReactToLongPress = true;
    }
}
