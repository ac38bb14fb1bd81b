/*
 * Linear layout that can draw a crosshair over itself and its children. The constructors read the
 * identify flag and color from the view's tag values. onAttachedToWindow reads them again and only
 * then applies the SettingsHolder forceOff and forceOn overrides. The values draw uses are
 * therefore those set at the latest attach, and the overrides have no effect before the first
 * attach.
 */
package com.symevex.android42.types.android;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.flags.ui.CanvasPainter;
import app.flags.ui.DynamicColorManager;
import app.flags.ui.ViewUtils;
import app.res2.StringIds;
import ui.ripple.SettingsHolder;

public class J42LinearLayout extends LinearLayout {
    public final SettingsHolder config;
    public boolean identified;
    public int color;

    public J42LinearLayout(Context context) {
        this(context, null);
    }

    public J42LinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public J42LinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.config = SettingsHolder.getInstance();
        this.identified = ViewUtils.containsTagValue(context, this, StringIds.j42tag_IDENTIFY);
        this.color = ViewUtils.parseTagValue(context, this, StringIds.j42tag_COLOR, 16);
        // OR with 0xFF000000 sets the alpha byte to full, so a parsed value such as 0x00FF00
        // becomes the opaque 0xFF00FF00 instead of a transparent color.
        this.color = this.color | 0xFF000000;
    }

    public J42LinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.config = SettingsHolder.getInstance();
        this.identified = ViewUtils.containsTagValue(context, this, StringIds.j42tag_IDENTIFY);
        this.color = ViewUtils.parseTagValue(context, this, StringIds.j42tag_COLOR, 16);
        this.color = this.color | 0xFF000000;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        this.identified = ViewUtils.containsTagValue(context, this, StringIds.j42tag_IDENTIFY);
        this.color = ViewUtils.parseTagValue(context, this, StringIds.j42tag_COLOR, 16);
        this.color = this.color | 0xFF000000;
        if (this.config.flags.forceOff) {
            this.identified = false;
        }
        // Checked after forceOff, so forceOn wins when both are set; its color from
        // nextAnimatedColor is used as is, without the alpha OR applied above.
        if (this.config.flags.forceOn) {
            this.identified = true;
            this.color = DynamicColorManager.nextAnimatedColor();
        }
        if (this.identified) {
            // Prints the current stack trace to standard error each time an identified layout is
            // attached.
            Thread.dumpStack();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.identified) {
            CanvasPainter.drawCrossHair(canvas, this.color);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
