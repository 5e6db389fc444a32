/*
 * Gives the like button press feedback by scaling likeLayout: down to 0.9 on press, then to 0.95
 * through LikeScaleDownListener. On release or cancel it bounces to 1.05, and the matching
 * follow-up listener returns it to 1. Every step lasts 250 ms.
 */
package app.comment;

import android.view.MotionEvent;
import android.view.View;

class LikeTouchListener implements View.OnTouchListener {

    final CommentAdapter.CommentViewHolder holder;

    LikeTouchListener(final CommentAdapter commentAdapter,
                      final CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                holder.likeLayout.animate()
                        .scaleX(0.9f)
                        .scaleY(0.9f)
                        .setDuration(250)
                        .setListener(new LikeScaleDownListener(this))
                        .start();
                break;
            case MotionEvent.ACTION_UP:
                // The listener is cleared before cancelling so the press step's follow-up does not
                // start because of the cancel.
                holder.likeLayout.animate().setListener(null).cancel();

                holder.likeLayout.animate()
                        .scaleX(1.05f)
                        .scaleY(1.05f)
                        .setDuration(250)
                        .setListener(new LikeScaleUpListener(this))
                        .start();
                break;
            case MotionEvent.ACTION_CANCEL:
                holder.likeLayout.animate().setListener(null).cancel();

                holder.likeLayout.animate()
                        .scaleX(1.05f)
                        .scaleY(1.05f)
                        .setDuration(250)
                        .setListener(new LikeScaleResetListener(this))
                        .start();
                break;
        }
        // Returning false leaves the event unconsumed, so the click listener on likeLayout still
        // fires.
        return false;
    }
}
