/*
 * Scroll view that can draw a crosshair over itself and shows a touch ripple, painted from the
 * scrollState style, while its content is taller than the view and it is scrolled to the top. The
 * TouchRipple in animator is bound to this view and to scrollState. The inner ScrollManager tests
 * the content height and, through animate, resets the ripple's style and sets its alpha. As in the
 * other views, the identify flag and color are read in the constructors and read again on attach,
 * where the SettingsHolder forceOff and forceOn flags override them.
 */
package com.symevex.android42.types.android;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import app.flags.ui.CanvasPainter;
import app.flags.ui.DynamicColorManager;
import app.flags.ui.ViewUtils;
import app.res2.StringIds;
import ui.ripple.SettingsHolder;
import ui.ripple.touch.TouchRipple;

public class J42ScrollView extends ScrollView {
    public class ScrollManager {
        public final J42ScrollView scrollView;

        public ScrollManager(Context c, J42ScrollView scrollView) {
            this.scrollView = scrollView;
        }

        public boolean isContentTaller() {
            // An empty ScrollView has no first child, and no content taller than itself. draw
            // calls this on every frame.
            View content = scrollView.getChildAt(0);
            return content != null && content.getHeight() > scrollView.getHeight();
        }

        /**
         * Does nothing when enable is false; otherwise resets the style fields, invalidates the
         * ripple's target after each of three steps and sets rippleAlpha last.
         */
        public void animate(boolean enable, int alpha) {
            if (enable) {
                // Reset the ripple style to its defaults and refresh it
                TouchRipple ripple = scrollView.animator;
                TouchRipple.RippleStyle style = ripple.config;
                style.finished = false;
                style.scaleFrom = 1.0F;
                style.scaleStep = 0.5F;
                style.scaleTo = 1.25F;
                style.fadeFrom = 0.31F;
                style.fadeStep = 0.5F;
                style.fadeTo = 1.0F;
                style.reversed = false;
                style.centerX = -1;
                style.centerY = -1;
                style.touchY = -1;
                style.animating = true;
                ViewUtils.invalidateView(ripple.context, style.target);
                ripple = scrollView.animator;
                style = ripple.config;
                // centerY was set to -1 just above, so touchY ends at -1 here as well.
                style.touchY = style.centerY;
                ViewUtils.invalidateView(ripple.context, style.target);
                ripple = scrollView.animator;
                style = ripple.config;
                style.animating = true;
                ViewUtils.invalidateView(ripple.context, style.target);
                scrollView.animator.config.rippleAlpha = alpha;
            }
        }
    }

    public final ScrollManager manager;
    /**
     * A field initializer, so the style exists before the constructor bodies run and pass it to
     * TouchRipple.
     */
    public final TouchRipple.RippleStyle scrollState = new TouchRipple.RippleStyle();
    public final TouchRipple animator;
    public boolean identified;
    public int color;
    public final SettingsHolder config;

    public J42ScrollView(Context context) {
        this(context, null);
    }

    public J42ScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public J42ScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.config = SettingsHolder.getInstance();
        this.manager = new ScrollManager(context, this);
        // The ripple shares scrollState, the same style object that draw paints directly.
        this.animator = new TouchRipple(context, this, scrollState);
        this.identified = ViewUtils.containsTagValue(context, this, StringIds.j42tag_IDENTIFY);
        this.color = ViewUtils.parseTagValue(context, this, StringIds.j42tag_COLOR, 16);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        this.identified = ViewUtils.containsTagValue(context, this, StringIds.j42tag_IDENTIFY);
        this.color = ViewUtils.parseTagValue(context, this, StringIds.j42tag_COLOR, 16);
        if (this.config.flags.forceOff) {
            this.identified = false;
        }
        // Checked after forceOff, so forceOn wins when both flags are set.
        if (this.config.flags.forceOn) {
            this.identified = true;
            this.color = DynamicColorManager.nextAnimatedColor();
        }
    }

    /**
     * Does the same setup as the three-argument constructor; the two must be kept in step.
     */
    public J42ScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.config = SettingsHolder.getInstance();
        this.manager = new ScrollManager(context, this);
        this.animator = new TouchRipple(context, this, scrollState);
        this.identified = ViewUtils.containsTagValue(context, this, StringIds.j42tag_IDENTIFY);
        this.color = ViewUtils.parseTagValue(context, this, StringIds.j42tag_COLOR, 16);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.identified) {
            CanvasPainter.drawCrossHair(canvas, this.color);
        }
        // Example: with content 2000 px high in a 1000 px view, the ripple is drawn at scrollY 0,
        // stops once the view scrolls down and shows again back at the top.
        if (getManager().isContentTaller() && getScrollY() == 0) {
            this.scrollState.draw(canvas);
        }
    }

    public ScrollManager getManager() {
        return manager;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getManager().isContentTaller()) {
            getScrollY();
        }
    }
}
