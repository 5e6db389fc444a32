/*
 * Follow-up to a cancelled touch on the like button: after the bounce to 1.05 ends, it returns
 * likeLayout to scale 1.
 */
package app.comment;

import android.animation.Animator;

class LikeScaleResetListener implements Animator.AnimatorListener {

    private final LikeTouchListener owner;

    LikeScaleResetListener(LikeTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The null listener keeps this step from triggering itself again when it ends.
        owner.holder.likeLayout.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(250)
                .setListener(null)
                .start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
