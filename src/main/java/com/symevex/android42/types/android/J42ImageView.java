/*
 * Image view that can draw a crosshair in a chosen color over itself. Whether it does, and in
 * which color, is read through ViewUtils from the j42tag_IDENTIFY and j42tag_COLOR values in the
 * constructor, and the shared SettingsHolder flags then override them: forceOff clears the
 * crosshair, forceOn sets it with a color from nextAnimatedColor.
 */
package com.symevex.android42.types.android;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.flags.ui.CanvasPainter;
import app.flags.ui.DynamicColorManager;
import app.flags.ui.ViewUtils;
import app.res2.StringIds;
import ui.ripple.SettingsHolder;

public class J42ImageView extends AppCompatImageView {
    public final SettingsHolder config;
    public boolean identified;
    public int color;

    public J42ImageView(Context context) {
        this(context, null);
    }

    public J42ImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public J42ImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        config = SettingsHolder.getInstance();
        identified = ViewUtils.containsTagValue(context, this, StringIds.j42tag_IDENTIFY);
        color = ViewUtils.parseTagValue(context, this, StringIds.j42tag_COLOR, 16);
        if (config.flags.forceOff) {
            identified = false;
        }
        // forceOn is checked after forceOff, so when both flags are set the view ends up
        // identified.
        if (config.flags.forceOn) {
            identified = true;
            color = DynamicColorManager.nextAnimatedColor();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The crosshair is painted after super.draw, so it lies over the image and any foreground.
        super.draw(canvas);
        if (identified) {
            CanvasPainter.drawCrossHair(canvas, color);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
