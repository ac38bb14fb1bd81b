/*
 * Base splash screen that animates its image and then schedules the move to the next screen.
 * onCreate picks start values for alpha, scale and a random offset from the three animate flags.
 * With all three off it waits displayDuration and then calls scheduleLaunch; otherwise it posts a
 * SpinTask for the image and keeps the animator array. A back press and stopSplash both go through
 * cancelAnimations, which sets isCancelled so that a later scheduleLaunch does nothing.
 */
package app.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.animation.SpinConfig;
import app.animation.SpinTask;
import app.core.DebugFlags;
import app.dialog.LocaleManager;
import app.flags.ui.DeviceInfo;
import app.flags.ui.UiDelayer;
import app.log.CallTracer;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.support.ErrorLog;

import java.util.Random;

public abstract class SplashActivity extends AppCompatActivity {

    /**
     * Set by cancelAnimations; once it is true, scheduleLaunch skips the launch.
     */
    public boolean isCancelled = false;
    /**
     * The array passed to SpinTask in onCreate, kept here so that cancelAnimations can cancel each
     * non-null entry.
     */
    public ViewPropertyAnimator[] animators = null;
    public ImageView imageView = null;

    public boolean animateRotation = true;
    public boolean animateScale = true;
    public boolean animateAlpha = true;
    /**
     * Used both as the wait when nothing animates and as the spin duration passed to SpinTask.
     */
    public long displayDuration = 3000;

    public static void scheduleLaunch(SplashActivity splashActivity)
    {
        if (DebugFlags.enabled) {
            CallTracer.logMessage(ErrorLog.newBuilder("J42LA0071D: isCancel:").append(splashActivity.isCancelled).toString());
        }

        // The flag is checked only when scheduling; it is not checked again when LaunchDelayTask
        // later runs.
        if (!splashActivity.isCancelled) {
            try {
                UiDelayer.runOnUiThreadDelayed(splashActivity, 10, new LaunchDelayTask(splashActivity), new View[0]);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (DebugFlags.enabled) {
            CallTracer.logMessage(
                "J42LA0071D:");
        }

        super.onBackPressed();
        cancelAnimations();
        finish();
    }

    @Override
    public void onCreate(Bundle state) {
        LocaleManager.getInstance().initialize(this);
        super.onCreate(state);
        getWindow().addFlags(0x200001);
        setContentView(LayoutIds.j42_activity_launcher_splash_02);
        if (DebugFlags.enabled) {
            View v = findViewById(ViewIds.layoutVersion);
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        }
        View v = findViewById(ViewIds.imageView);
        imageView = (ImageView)v;
        Random random = new Random();
        float alpha = 0.0f;
        // rotation starts with the same value as scale, and both become 1 when scaling is off.
        float scale = 0.25f, rotation = scale;
        // getIntrinsicWidth returns -1 when the drawable has no intrinsic size; 150 dp is then
        // used instead.
        int baseDim = imageView.getDrawable().getIntrinsicWidth();
        if (baseDim == -1) {
            baseDim = DeviceInfo.dpToPx(150);
        }
        // baseDim - nextInt(baseDim) always lies in 1..baseDim. For example, baseDim 150 and a
        // draw of 40 give x = 110.
        float x = (float)(baseDim - random.nextInt(baseDim));
        float y = (float)(baseDim - random.nextInt(baseDim));
        int animationCount = 0;
        int turns = 0;
        if (animateScale) {
            animationCount++;
        } else {
            scale = rotation = 1.0f;
        }
        if (animateRotation) {
            animationCount++;
            turns = 720;
        } else {
            // Without rotation there is no start offset, and turns stays 0.
            x = y = 0.0f;
        }
        if (animateAlpha) {
            animationCount++;
        } else {
            alpha = 1.0f;
        }
        // When nothing animates, the launch is still delayed by displayDuration.
        if (animationCount == 0) {
            lib.task.DelayedRunner.runDelayed(displayDuration, new Runnable() {
                @Override
                public void run() {
                    scheduleLaunch(SplashActivity.this);
                }
            });
        } else {
            SpinConfig.Direction direction;
            ViewPropertyAnimator[] animatorArr;
            SpinConfig cfg = new SpinConfig(this, 0, alpha, rotation, scale, x, y, new SpinEndListener(this));
            direction = SpinConfig.Direction.CW;
            animatorArr = new ViewPropertyAnimator[1];
            View[] viewArr = new View[]{v};
            int length = viewArr.length;
            int i = 0;
            // Loops over a one-view array; the loop index is also the slot of animatorArr that
            // SpinTask receives.
            while (i != length) {
                View v0 = viewArr[i];
                if (v0 != null) {
                    v0.clearAnimation();
                    // A null field in cfg leaves that property of the view unchanged.
                    if (cfg.alpha != null) {
                        v0.setAlpha(cfg.alpha);
                    }
                    if (cfg.scaleX != null) {
                        v0.setScaleX(cfg.scaleX);
                    }
                    if (cfg.scaleY != null) {
                        v0.setScaleY(cfg.scaleY);
                    }
                    if (cfg.translationX != null) {
                        v0.setTranslationX(cfg.translationX);
                    }
                    if (cfg.translationY != null) {
                        v0.setTranslationY(cfg.translationY);
                    }
                    cfg.activity.runOnUiThread(new SpinTask(cfg, v0, direction, turns, 1, displayDuration, animatorArr, i));
                }
                i++;
            }
            animators = animatorArr;
        }
    }

    public final void cancelAnimations()
    {
        if (DebugFlags.enabled) {
            CallTracer.logMessage("J42LA0071D:");
        }

        isCancelled = true;
        if (animators != null) {
            for (ViewPropertyAnimator animator : animators) {
                if (animator != null) {
                    animator.cancel();
                }
            }
        }

        if (imageView != null) {
            // Removes any listener from the image's animator, so a SpinEndListener set there no
            // longer receives callbacks.
            imageView.animate().setListener(null);
        }
    }

    public static void stopSplash(SplashActivity splashActivity)
    {
        splashActivity.cancelAnimations();
    }

    /**
     * The spin's end listener: the end of the spin schedules the launch of this splash.
     */
    public static class SpinEndListener extends SpinConfig.SpinListener
    {
        public final SplashActivity splash;

        public SpinEndListener(SplashActivity splash)
        {
            this.splash = splash;
        }
    }
}
