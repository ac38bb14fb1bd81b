package app.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;

import java.util.Random;

/**
 * Holds the settings used when spinning views.
 * Each transform changes the rotation, alpha, scaling, and translation of the views.
 */
public class SpinAnimator {

  public enum RotationDirection {CW, CCW, RANDOM };

  /**
   * These values may be null. A null translationX or translationY makes RotationAnimationTask
   * leave that translation alone.
   */
  public final Float alpha;
  public final Float scaleX;
  public final Float scaleY;
  public final Float translationX;
  public final Float translationY;
  public final AnimatorCallbacks listener;

  public Random random = new Random();
  public final Activity activity;

  public SpinAnimator(Activity activity, Float alpha, Float scaleX, Float scaleY, Float translationX, Float translationY) {
    this.activity = activity;
    this.alpha = alpha;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
    this.translationX = translationX;
    this.translationY = translationY;
    // The only constructor sets this, so listener is always null.
    this.listener = null;
  }

  /**
   * Combines both listener interfaces so one object can receive both lifecycle and update
   * callbacks.
   */
  public static abstract class AnimatorCallbacks implements
      Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
  }
}
