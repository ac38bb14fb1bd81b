/*
 * Extends J42TextView with an LED drawn after the text view's own onDraw, so the LED lies over the
 * text, badge and ripple. The LED is a 15 dp circle that shows either three equal colored sectors
 * or a single off fill with an optional marker glow over it, and a 3 dp border and a 1 dp rim are
 * always stroked last. setLedState and setMarkerColorBG change only paints and flags; neither
 * invalidates, so a change shows on the next redraw.
 */
package com.symevex.android42.types.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.flags.ui.DeviceInfo;

/**
 * Text view that draws a round LED indicator at its top left padding corner.
 */
public class J42TextView_LED extends J42TextView {
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // LED bounds are computed once, on the first draw
        if (cellSize == 0) {
            getWidth();
            getHeight();
            cellSize = DeviceInfo.dpToPx(15);
            int gap = cellSize / 2;
            float x1 = getPaddingLeft();
            float y1 = getPaddingTop() + gap;
            float x2 = getPaddingLeft() + cellSize;
            float y2 = getPaddingTop() + cellSize + gap;
            bounds = new RectF(x1, y1, x2, y2);
        }
        if(multiColor){
            // Three 120-degree slices starting at 0, 120 and 240 degrees, measured clockwise from
            // the 3 o'clock point as drawArc does; useCenter true makes them pie slices.
            canvas.drawArc(this.bounds, 0, 360 / 3, true, redPaint);
            canvas.drawArc(this.bounds, 360 / 3, 360 / 3, true, greenPaint);
            canvas.drawArc(this.bounds, 360 / 3 * 2, 360 / 3, true, amberPaint);
        } else {
            // Off fill first, then the glow over it once a marker color is set; glowPaint starts
            // with the same color value as offPaint.
            canvas.drawArc(this.bounds, 0, 360, true, offPaint);
            if(markerVisible){
                canvas.drawArc(this.bounds, 0, 360, true, glowPaint);
            }
        }
        // Stroked last so they cover the fill edges in both modes; each stroke is centered on the
        // oval's edge, so the 1 dp rim lies over the middle of the 3 dp border.
        canvas.drawArc(this.bounds, 0, 360, true, borderPaint);
        canvas.drawArc(this.bounds, 0, 360, true, rimPaint);
    }

    public Paint offPaint = new Paint();
    public Paint glowPaint = new Paint();
    public Paint redPaint = new Paint();
    public Paint greenPaint = new Paint();
    public Paint amberPaint = new Paint();
    public Paint borderPaint = new Paint();
    public Paint rimPaint = new Paint();
    public int cellSize = 0;
    public RectF bounds = null;
    public boolean multiColor = false;
    public int alpha = 0;
    public boolean markerVisible = false;

    /**
     * Once set, markerVisible stays true; no method here clears it.
     */
    public void setMarkerColorBG(int color){
        this.markerVisible = true;
        glowPaint.setColor(color);
    }

    /**
     * The four constructors set identical paint colors, styles and stroke widths; a change to one
     * must be copied to the others.
     */
    public J42TextView_LED(Context context) {
        super(context);
        offPaint.setColor(0x5F7F7F7F);
        offPaint.setStyle(Paint.Style.FILL);
        glowPaint.setColor(0x5F7F7F7F);
        glowPaint.setStyle(Paint.Style.FILL);
        redPaint.setColor(0xFFF70F0F);
        redPaint.setStyle(Paint.Style.FILL);
        greenPaint.setColor(0xFF0F7F0F);
        greenPaint.setStyle(Paint.Style.FILL);
        amberPaint.setColor(0xFFF7BF0F);
        amberPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(0xFF444444);
        borderPaint.setStrokeWidth(DeviceInfo.dpToPx(3));
        borderPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(0xFF888888);
        rimPaint.setStrokeWidth(DeviceInfo.dpToPx(1));
        rimPaint.setStyle(Paint.Style.STROKE);
    }

    public J42TextView_LED(Context context, AttributeSet attrs) {
        super(context, attrs);
        offPaint.setColor(0x5F7F7F7F);
        offPaint.setStyle(Paint.Style.FILL);
        glowPaint.setColor(0x5F7F7F7F);
        glowPaint.setStyle(Paint.Style.FILL);
        redPaint.setColor(0xFFF70F0F);
        redPaint.setStyle(Paint.Style.FILL);
        greenPaint.setColor(0xFF0F7F0F);
        greenPaint.setStyle(Paint.Style.FILL);
        amberPaint.setColor(0xFFF7BF0F);
        amberPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(0xFF444444);
        borderPaint.setStrokeWidth(DeviceInfo.dpToPx(3));
        borderPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(0xFF888888);
        rimPaint.setStrokeWidth(DeviceInfo.dpToPx(1));
        rimPaint.setStyle(Paint.Style.STROKE);
    }

    public J42TextView_LED(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        offPaint.setColor(0x5F7F7F7F);
        offPaint.setStyle(Paint.Style.FILL);
        glowPaint.setColor(0x5F7F7F7F);
        glowPaint.setStyle(Paint.Style.FILL);
        redPaint.setColor(0xFFF70F0F);
        redPaint.setStyle(Paint.Style.FILL);
        greenPaint.setColor(0xFF0F7F0F);
        greenPaint.setStyle(Paint.Style.FILL);
        amberPaint.setColor(0xFFF7BF0F);
        amberPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(0xFF444444);
        borderPaint.setStrokeWidth(DeviceInfo.dpToPx(3));
        borderPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(0xFF888888);
        rimPaint.setStrokeWidth(DeviceInfo.dpToPx(1));
        rimPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * defStyleRes goes unused, as J42TextView has no four-argument constructor to pass it to.
     */
    public J42TextView_LED(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        offPaint.setColor(0x5F7F7F7F);
        offPaint.setStyle(Paint.Style.FILL);
        glowPaint.setColor(0x5F7F7F7F);
        glowPaint.setStyle(Paint.Style.FILL);
        redPaint.setColor(0xFFF70F0F);
        redPaint.setStyle(Paint.Style.FILL);
        greenPaint.setColor(0xFF0F7F0F);
        greenPaint.setStyle(Paint.Style.FILL);
        amberPaint.setColor(0xFFF7BF0F);
        amberPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(0xFF444444);
        borderPaint.setStrokeWidth(DeviceInfo.dpToPx(3));
        borderPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(0xFF888888);
        rimPaint.setStrokeWidth(DeviceInfo.dpToPx(1));
        rimPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * alpha reaches only the three sector paints, so it changes the multi-color mode alone;
     * backgroundColor replaces the off fill, alpha included.
     */
    public void setLedState(int backgroundColor, boolean multiColor, int alpha) {
        offPaint.setColor(backgroundColor);
        this.multiColor = multiColor;
        this.alpha = alpha;
        redPaint.setAlpha(alpha);
        greenPaint.setAlpha(this.alpha);
        amberPaint.setAlpha(this.alpha);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
