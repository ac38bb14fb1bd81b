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
   * These values may be null. A null pivotX or pivotY makes RotationAnimationTask leave that
   * translation alone.
   */
  public final Float minSpeed;
  public final Float maxSpeed;
  public final Float startDelay;
  public final Float pivotX;
  public final Float pivotY;
  public final AnimatorCallbacks listener;

  public Random random = new Random();
  public final Activity activity;

  public SpinAnimator(Activity activity, Float minSpeed, Float maxSpeed, Float startDelay, Float pivotX, Float pivotY) {
    this.activity = activity;
    this.minSpeed = minSpeed;
    this.maxSpeed = maxSpeed;
    this.startDelay = startDelay;
    this.pivotX = pivotX;
    this.pivotY = pivotY;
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
