/*
 * Runnable that starts a view's property animation: rotation to index × multiplier degrees, full
 * alpha and unit scale. Translation is animated to zero only for the axes where the owning
 * SpinAnimator has a start translation. The animator is then stored into the shared array at slot.
 */
package app.dialog;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class RotationAnimationTask implements Runnable {
  public final SpinAnimator owner;
  public final View view;
  public final int index;
  public final int multiplier;
  public final long duration;
  public final ViewPropertyAnimator[] animators;
  public final int slot;

  public RotationAnimationTask(SpinAnimator owner, View view, int index, int multiplier, long duration, ViewPropertyAnimator[] animators, int slot) {
    this.owner = owner;
    this.view = view;
    this.index = index;
    this.multiplier = multiplier;
    this.duration = duration;
    this.animators = animators;
    this.slot = slot;
  }

  @Override
  public void run() {
    // view.animate() returns the same ViewPropertyAnimator for a given view, so the separate calls
    // below add to one animation, and setDuration on this reference applies to all of them.
    ViewPropertyAnimator animator = view.animate();
    // For example, index 3 with multiplier 120 rotates the view to 360 degrees.
    view.animate().rotation(index * multiplier);
    view.animate().alpha(1.0F);
    view.animate().scaleX(1.0F);
    view.animate().scaleY(1.0F);
    // Translation is reset only when a start translation is set. Otherwise it is left unchanged.
    if (owner.translationX != null) view.animate().translationX(0.0F);
    if (owner.translationY != null) view.animate().translationY(0.0F);
    animator.setDuration(duration);
    animators[slot] = animator;
  }
}
