/*
 * Text view that paints a badge background under its text and a touch ripple over it, and can
 * overlay crosshairs. Each constructor sets config and builds the TouchRipple on animState. setup
 * then reads the identify flag and color, applies the SettingsHolder forceOff and forceOn
 * overrides and registers the view in the static instances map. setTextSizeAll_AUTO walks that map
 * to find one text size that fits every laid-out view and gives that size to all of them.
 */
package com.symevex.android42.types.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.flags.ui.CanvasPainter;
import app.flags.ui.DeviceInfo;
import app.flags.ui.DynamicColorManager;
import app.flags.ui.TextFitter;
import app.flags.ui.ViewUtils;
import app.res2.StringIds;
import app.widget.Size2D;
import ui.ripple.SettingsHolder;
import ui.ripple.touch.TouchRipple;

import app.core.DebugFlags;

import java.util.Map;
import java.util.StringTokenizer;
import java.util.WeakHashMap;

public class J42TextView extends AppCompatTextView {
    public final TouchRipple manager;
    public final TouchRipple.RippleStyle animState = new TouchRipple.RippleStyle();
    public boolean identified;
    public int color;
    public final SettingsHolder config;

    public J42TextView(Context context) {
        super(context);
        this.config = SettingsHolder.getInstance();
        // config must be set before setup, which reads config.flags; animState, a field
        // initializer, is already built when passed here.
        this.manager = new TouchRipple(context, this, animState);
        setup(context);
    }

    public J42TextView(Context context, String str) {
        super(context);
        this.config = SettingsHolder.getInstance();
        this.manager = new TouchRipple(context, this, animState);
        setup(context);
        // The text is set after setup, so the view is already registered when its text is first
        // set.
        setText(str);
    }

    public J42TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.config = SettingsHolder.getInstance();
        this.manager = new TouchRipple(context, this, animState);
        setup(context);
    }

    public J42TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.config = SettingsHolder.getInstance();
        this.manager = new TouchRipple(context, this, animState);
        setup(context);
    }

    public final void setup(Context context) {
        identified = ViewUtils.containsTagValue(context, this, StringIds.j42tag_IDENTIFY);
        color = ViewUtils.parseTagValue(context, this, StringIds.j42tag_COLOR, 16);
        if (this.config.flags.forceOff) {
            identified = false;
        }
        if (this.config.flags.forceOn) {
            identified = true;
            color = DynamicColorManager.nextAnimatedColor();
        }
        // Only the weak keys matter; the null value makes the map act as a weak set of views.
        instances.put(this, null);
    }

    // Every created instance, used by setTextSizeAll_AUTO; held weakly, so the views of a closed
    // screen, and its activity, can be freed.
    public static Map<J42TextView, J42TextView> instances = new WeakHashMap<>();

    @Override
    public void onDraw(Canvas canvas) {
        // The badge background is painted before super.onDraw so the text lies on top of it, and
        // the ripple after, over the text.
        Integer badge = animState.badge;
        if (badge != null) {
            CanvasPainter.drawRoundBackground(canvas, badge.intValue());
        }
        super.onDraw(canvas);
        animState.draw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.identified) {
            CanvasPainter.drawCrossHair(canvas, this.color);
        }
        if (DebugFlags.enabled) {
            // With debug on, a second crosshair in a fixed translucent color is drawn, in addition
            // to any identify crosshair.
            CanvasPainter.drawCrossHair(canvas, 0x2F7F0000);
        }
    }

    public TouchRipple getManager() {
        return manager;
    }

    /**
     * Sets all instances to the largest text size at which the first line of each fits its view.
     */
    public static void setTextSizeAll_AUTO(Context context) {
        // Starts at 100 and only shrinks, so the result is the smallest fitted size among laid-out
        // views, capped at 100; with none laid out, every view gets the size derived from 100.
        int baseSize = 100;
        for (Map.Entry<J42TextView, J42TextView> inst : instances.entrySet()) {
            J42TextView i = inst.getKey();
            String txt = i.getText().toString();
            // An empty text is measured as "MM:MM" instead.
            txt = (txt == null || txt.isEmpty()) ? "MM:MM" : txt;
            // Only the first line counts, measured at the view's current size. Views that are
            // detached or not yet laid out have no size to fit, and do not limit the others.
            if (!i.isAttachedToWindow() || i.getWidth() == 0 || i.getHeight() == 0) {
                continue;
            }
            baseSize = Math.min(baseSize, TextFitter.fitTextSizeToHeight(context, Typeface.DEFAULT, new Size2D(i.getWidth(), i.getHeight()), new StringTokenizer(txt, "\n").nextToken(), 1));
        }
        // Applies the size to every registered view, including those skipped in the measuring
        // pass.
        for (Map.Entry<J42TextView, J42TextView> inst : instances.entrySet()) {
            J42TextView i = inst.getKey();
            // baseSize goes from px to dp and back to px, then is divided by scaledDensity to give
            // the sp value that setTextSize(float) takes.
            i.setTextSize(DeviceInfo.dipToPixels(context, DeviceInfo.pxToDp(baseSize)) / context.getResources().getDisplayMetrics().scaledDensity);
        }
    }

    public void setTextSafe(CharSequence text) {
        super.setText(text);
    }
}
