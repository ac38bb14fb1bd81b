/*
 * Holds the target values and the listener for one spin animation. The constructor also writes the
 * direction and a back-reference to itself into the listener, so the listener can reach its
 * config. Its end handler casts itself to SplashActivity.SpinEndListener and schedules the splash
 * launch, so any listener used here must be that subclass or the cast throws ClassCastException.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;

import app.main.SplashActivity;

import java.util.Random;

public class SpinConfig
{
    public Random random = new Random();
    public final Activity activity;
    public final Float alpha, scaleX, scaleY, translationX, translationY;
    public final SpinListener listener;



    /**
     * The listener must be non-null, because controller and direction are written into it here. If
     * one listener is shared by two configs, it keeps only the last config and direction.
     */
    public SpinConfig(Activity activity,
                      int direction,
                      Float alpha, Float scaleX, Float scaleY, Float translationX, Float translationY,
                      SpinListener listener)
    {
        this.activity = activity;
        this.alpha = alpha;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.translationY = translationY;
        this.listener = listener;
        listener.controller = this;
        listener.direction = direction;
    }

    /**
     * One object serves as both the lifecycle listener and the per-frame update listener. Every
     * hook except end is empty.
     */
    public static abstract class SpinListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener
    {
        public SpinConfig controller;
        public int direction;

        @Override
        public void onAnimationStart(Animator animator)
        {

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation)
        {

        }

        @Override
        public void onAnimationCancel(Animator animation)
        {

        }

        @Override
        public void onAnimationRepeat(Animator animation)
        {

        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            // This cast requires the runtime type to be SplashActivity.SpinEndListener. It reads
            // that subclass's splash field to pick which splash gets scheduled.
            SplashActivity.scheduleLaunch(((SplashActivity.SpinEndListener) this).splash);
        }
    }


    /**
     * SpinTask skips the rotation step only for STATIC.
     */
    public enum Direction
    {
        CW, CCW, RANDOM, STATIC
    }
}
