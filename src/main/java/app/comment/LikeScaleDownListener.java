/*
 * Second step of the like button's press animation: when the shrink to 0.9 ends, it eases
 * likeLayout back out to 0.95.
 */
package app.comment;

import android.animation.Animator;

class LikeScaleDownListener implements Animator.AnimatorListener {

    private final LikeTouchListener owner;

    LikeScaleDownListener(LikeTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing the listener stops this step's own end from calling this method again.
        owner.holder.likeLayout.animate()
                .scaleX(0.95f)
                .scaleY(0.95f)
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
