/*
 * Builds and starts a property animation on one view. It rotates the view (unless the direction is
 * STATIC), fades it to full opacity, scales it to 1, and moves it back to zero translation on each
 * axis whose start value the owner config set. View.animate() returns the view's single
 * ViewPropertyAnimator, so the separate calls below all stack onto the same animator that gets
 * timed and stored. The finished animator is written into a caller-owned array slot.
 */
package app.animation;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class SpinTask implements Runnable
{
    public final SpinConfig owner;
    public final View view;
    public final SpinConfig.Direction direction;
    public final int spinUnits, spinStep;
    public final long duration;
    public final ViewPropertyAnimator[] animators;
    public final int index;


    public SpinTask(SpinConfig owner, View view,
             SpinConfig.Direction direction,
             int spinUnits, int spinStep,
             long duration,
             ViewPropertyAnimator[] animators, int idx)
    {
        this.owner = owner;
        this.view = view;
        this.direction = direction;
        this.spinUnits = spinUnits;
        this.spinStep = spinStep;
        this.duration = duration;
        this.animators = animators;
        this.index = idx;
    }

    @Override
    public void run()
    {
        ViewPropertyAnimator animator = view.animate();
        if (direction != SpinConfig.Direction.STATIC) {
            // The rotation is absolute, not relative. For example, spinUnits 3 and spinStep 360
            // end at 1080 degrees.
            view.animate().rotation(spinUnits * spinStep);
        }
        view.animate().alpha(1);
        view.animate().scaleX(1);
        view.animate().scaleY(1);
        // A null start translation means that axis was never offset, so no translation reset is
        // queued for it.
        if (owner.translationX != null) {
            view.animate().translationX(0);
        }
        if (owner.translationY != null) {
            view.animate().translationY(0);
        }
        animator.setDuration(duration);
        if (owner.listener != null) {
            animator.setListener(owner.listener);
            animator.setUpdateListener(owner.listener);
        }
        // The caller's array must have more than index slots, or this throws
        // ArrayIndexOutOfBoundsException.
        animators[index] = animator;
    }
}
