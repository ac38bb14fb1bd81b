package ui.ripple.touch;

import lib.math.MathUtil;
import app.flags.ui.ViewUtils;

/**
 * Plays a light pattern on the owner's style; each entry lights the target with rippleColor for
 * that many milliseconds, and every sleep blocks the running thread.
 */
public class VibrationTask implements Runnable {

    @Override
    public void run() {
        for (long duration : pattern) {
            owner.config.currentColor = owner.config.rippleColor;
            owner.config.animating = true;
            ViewUtils.invalidateView(owner.context, owner.config.target);
            // Pulse for the given duration
            if (duration > 0) {
                MathUtil.sleep(duration);
                // Reset to default state
                owner.config.currentColor = owner.config.borderColor;
                owner.config.animating = false;
                ViewUtils.invalidateView(owner.context, owner.config.target);
                // Add a delay between pulses
                try {
                    //noinspection BusyWait
                    Thread.sleep(pulseDelay);
                } catch (InterruptedException cancelled) {
                    // An interrupt cancels the rest of the pattern; the target is already reset.
                    return;
                }
            }
            // Stay lit only while in long-press mode
            owner.config.animating = owner.config.isLongPress;
            owner.config.currentColor = owner.config.animating ? owner.config.rippleColor : owner.config.borderColor;
            ViewUtils.invalidateView(owner.context, owner.config.target);
        }
    }

    public final TouchRipple owner;
    public final long[] pattern;
    public final long pulseDelay;

    public VibrationTask(TouchRipple owner, long[] pattern, long pulseDelay) {
        this.owner = owner;
        this.pattern = pattern;
        this.pulseDelay = pulseDelay;
    }
}
