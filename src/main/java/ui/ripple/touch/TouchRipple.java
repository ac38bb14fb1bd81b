/*
 * Tracks presses on a target view and holds the drawing state for a ripple overlay. The
 * constructor binds the style to the target and installs a touch listener that times each press
 * from ACTION_DOWN to ACTION_UP. RippleStyle.draw paints whichever indicators its flags select.
 * The style is shared by reference, so VibrationTask's colour and animating changes show on the
 * next draw.
 */
package ui.ripple.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.flags.ui.CanvasPainter;

public class TouchRipple {

    public TouchRipple(Context context, View target, RippleStyle startStyle) {
        this.context = context;
        this.config = startStyle;
        // The style passed in is mutated, not copied, so the caller's own RippleStyle object
        // receives the target.
        this.config.target = target;
        // Installing this listener replaces any touch listener already set on the target view.
        this.config.target.setOnTouchListener(new View.OnTouchListener() {

            // Holds the ACTION_DOWN time in milliseconds, and is reset to 0 once ACTION_UP has
            // been handled.
            private long pressDuration = 0L;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    this.pressDuration = System.currentTimeMillis();
                    // Cleared on every new press so that a previous long press does not carry
                    // over.
                    TouchRipple.this.config.pressed = false;
                } else if (action == MotionEvent.ACTION_UP) {
                    long press = System.currentTimeMillis();
                    // With a 500 ms timeout, down at 1000 and up at 1600 gives 600 > 500, so
                    // pressed becomes true; up at 1400 leaves it false.
                    if ((press - this.pressDuration
                            > ViewConfiguration.getLongPressTimeout())) {
                        TouchRipple.this.config.pressed = true;
                    }
                    this.pressDuration = 0L;
                }
                // Returning false leaves the event unconsumed, so the view's own click and
                // long-click handling still run.
                return false;
            }
        });
    }

    public final RippleStyle config;
    public Context context;

    public static class RippleStyle {
        public boolean enabled = true;
        public View target = null;

        public int rippleColor = Color.GREEN, currentColor, borderColor;
        /**
         * ANDed with currentColor in draw, so the alpha is cut to at most 0x4F while the RGB bits
         * pass through: 0xFF00FF00 becomes 0x4F00FF00.
         */
        public int rippleAlpha = 0x4FFFFFFF;
        public boolean animating = false;

        public boolean showRipple = false;
        public boolean pressed;
        public boolean isLongPress = false;
        public boolean focused = false;

        public Typeface font = null;
        public int shape = 0;
        public float startRadius = 0.75F;
        public float endRadius = 0.4F;
        public float startAlpha = 0.35F;
        public float maxScale = 0.975F;

        public float strokeWidth = 0.25F;
        public float innerWidth = 0.25F;
        public boolean antiAlias = true;

        public boolean useGradient = false;
        public Integer badge = null;
        public int badgeColor = Color.GREEN;

        public float progress = -1;

        /**
         * Scroll hint animation state, reset by J42ScrollView.ScrollManager.animate.
         */
        public boolean finished = false, reversed = false, changed = false;
        public float scaleFrom, scaleStep, scaleTo, fadeFrom, fadeStep, fadeTo;
        public int centerX = -1, centerY = -1, touchY = -1;

        public int[] dashIntervals = {2, 1, 2};
        public int[] gradientColors = {Color.BLACK, Color.WHITE, Color.DKGRAY};

        /**
         * currentColor starts at borderColor, the resting colour that VibrationTask restores after
         * each pulse.
         */
        public RippleStyle() {
            borderColor = Color.GRAY;
            currentColor = borderColor;
        }

        /**
         * overlay redraw using canvas painter
         *
         * @param canvas canvas to draw on
         */
        public void draw(Canvas canvas) {
            // The enabled flag gates only the ripple part; the progress bar and segmented border
            // below are drawn regardless of it.
            if (this.enabled && (this.showRipple
                    || this.focused || this.animating)) {
                if (this.animating) {
                    CanvasPainter.drawGradientRect(canvas, this.currentColor & rippleAlpha,
                            0, this.maxScale, this.strokeWidth, this.innerWidth);
                }
                if (this.showRipple || this.focused)
                    CanvasPainter.drawCircleIndicator(canvas, this.currentColor, this.startRadius, this.endRadius, this.startAlpha, antiAlias);
            }
            // progress defaults to -1, so the bar stays hidden until a value of 0 or more is set.
            if (this.progress >= 0) {
                CanvasPainter.drawFilledBar(canvas, progress, 0.1F, 0.8F, 0.8F, 0.1F, this.badgeColor);
            }
            if (this.useGradient) {
                CanvasPainter.drawSegmentedBorder(canvas, this.dashIntervals, this.gradientColors);
            }
        }
    }


}
