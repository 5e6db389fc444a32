/*
 * Animates the like area's scale while it is touched. A press shrinks it to 0.9 and then settles
 * at 0.95. A release or cancel stops any running step, overshoots to 1.05 and returns to 1.0.
 * Returning false leaves the event unconsumed, so the like click listener still fires.
 */
package app.recipe.viewer;

import android.animation.Animator;
import android.view.MotionEvent;
import android.view.View;

public class LikeTouchListener implements View.OnTouchListener{
    public final RecipeFeedAdapter.RecipeFeedViewHolder holder;

    public LikeTouchListener(RecipeFeedAdapter adapter,RecipeFeedAdapter.RecipeFeedViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press step lasts 250 ms, so 1.0 to 0.9 to 0.95 takes 500 ms in all.
                holder.likeLayout.animate().scaleX(0.9f).scaleY(0.9f).setDuration(250)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // The listener is cleared before the second step starts; otherwise
                                // that step's end would call this callback again and keep
                                // restarting the animation.
                                holder.likeLayout.animate().scaleX(.95f).scaleY(.95f).setDuration(250)
                                        .setListener(null).start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        }).start();
                break;
            // Moving the finger does nothing, so the pressed scale holds until release or cancel.
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                // Clearing the listener before cancel keeps the press animation's end callback
                // from starting its 0.95 step after the release animation begins.
                holder.likeLayout.animate().setListener(null).cancel();
                holder.likeLayout.animate().scaleX(1.05f).scaleY(1.05f).setDuration(250)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // Returns to 1.0 over another 250 ms with no listener, which ends
                                // the chain.
                                holder.likeLayout.animate().scaleX(1f).setDuration(250).scaleY(1f)
                                        .setListener(null).start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        }).start();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture, for example when a parent takes over the touch, gets the
                // same 1.05 to 1.0 recovery as a release.
                holder.likeLayout.animate().setListener(null).cancel();
                holder.likeLayout.animate().scaleX(1.05f).scaleY(1.05f).setDuration(250)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                holder.likeLayout.animate().scaleX(1f).scaleY(1f).setDuration(250)
                                        .setListener(null).start();
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        }).start();

                break;
        }
        // false lets the view's click handling run after this listener.
        return false;
    }
}
