/*
 * Follow-up to a released touch on the reply button: after the bounce to 1.05 ends, it settles
 * replyLayout back to scale 1.
 */
package app.comment;

import android.animation.Animator;

class ReplyScaleUpListener implements Animator.AnimatorListener {

    private final ReplyTouchListener owner;

    ReplyScaleUpListener(ReplyTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The null listener keeps this step from triggering itself again when it ends.
        owner.holder.replyLayout.animate()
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
