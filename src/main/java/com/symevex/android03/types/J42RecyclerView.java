/*
 * Sets up a vertically scrolling list view that takes its background color and tint into its own
 * paints, may play a one-time intro animation, and draws two faint horizontal lines over its
 * content. Every constructor runs createManager, which configures the layout manager, colors and
 * paints and returns the RecyclerManager kept in manager. draw reads the view size once and reuses
 * it until onSizeChanged reports a different size.
 */
package com.symevex.android03.types;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import app.flags.ui.DynamicColorManager;

public class J42RecyclerView extends RecyclerView {

    /**
     * Keeps a reference to the view it was created for.
     */
    public static class RecyclerManager {

        public final J42RecyclerView view;


        public RecyclerManager(
            final Context context,
            final J42RecyclerView view
        ) {
            this.view = view;
        }
    }

    public final RecyclerManager manager;

    /**
     * Runs from each constructor after the field initializers, so the values it sets are not
     * overwritten by them; setStrokeWidth must run before the paints are built because they all
     * read strokeWidth.
     */
    public final RecyclerManager createManager(final Context context) {
        LinearLayoutManager layoutManger = new LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        );
        setLayoutManager(layoutManger);
        setClickable(true);
        setSoundEffectsEnabled(true);

        // A plain color background is kept as backgroundColor, and any other or missing background
        // falls back to the dynamic medium color; the background is then removed so the base class
        // no longer paints it.
        Drawable drawable = getBackground();
        if (drawable instanceof ColorDrawable) {
            backgroundColor = ((ColorDrawable) drawable).getColor();
        } else {
            backgroundColor = DynamicColorManager.getPrimaryMediumColor(context);
        }
        setBackground(null);

        setStrokeWidth(2);
        // On API 21 and later the default color of the background tint list is used, with opaque
        // black when no tint is set.
        if (Build.VERSION.SDK_INT >= 21) {
            ColorStateList colorStateList = getBackgroundTintList();
            tintColor = colorStateList != null ? colorStateList.getDefaultColor() : 0xFF000000;
        } else {
            tintColor = DynamicColorManager.getPrimaryDarkColor(context);
        }
        fillColor = Integer.MAX_VALUE;

        // The intro animation only runs for the first view created in the process.
        if (introAnimationPending) {
            // Cleared before the animation starts, and because the flag is static, later views
            // skip the animation unless it is set back to true.
            introAnimationPending = false;
            Animation animation = AnimationUtils.loadAnimation(context, ResourceIds.j42animation_001);
            startAnimation(animation);
        }

        strokePaint = new Paint();
        strokePaint.setColor(tintColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        strokePaint.setStrokeWidth(strokeWidth);
        highlightPaint = new Paint();
        highlightPaint.setColor(fillColor);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        highlightPaint.setStrokeWidth(strokeWidth);
        linePaint = new Paint();
        // Masking with 0x1FFFFFFF keeps the RGB bits and only the low five alpha bits, so an
        // opaque tint turns faint: 0xFF000000 gives 0x1F000000, alpha 31 of 255.
        linePaint.setColor(tintColor & 0x1FFFFFFF);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        linePaint.setStrokeWidth(strokeWidth);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        return new RecyclerManager(context, this);
    }

    public J42RecyclerView(final Context context) {
        super(context);
        manager = createManager(context);
    }

    public J42RecyclerView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        manager = createManager(context);
    }

    public J42RecyclerView(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);
        manager = createManager(context);
    }

    @Override
    public void draw(final Canvas canvas) {
        // The base drawing runs first so the lines land on top of the list items.
        super.draw(canvas);
        // Reading the size here rather than in the constructor gets the laid-out size.
        if (!geometryCached) {
            geometryCached = true;
            viewWidth = getWidth();
            viewHeight = getHeight();
            maxDimension = viewHeight > viewWidth ? viewHeight : viewWidth;
            int viewTop = viewHeight / 2;
            // Integer division: a height of 300 gives 300/3/2 = 50, so the lines sit at y = 100
            // and y = 200; a height of 100 gives 16, with lines at 34 and 66.
            lineOffset = viewHeight / 3 / 2;
        }
        // Two horizontal lines framing the middle third of the view.
        canvas.drawLine(0, viewHeight / 2 - lineOffset, viewWidth, viewHeight / 2 - lineOffset, linePaint);
        canvas.drawLine(0, viewHeight / 2 + lineOffset, viewWidth, viewHeight / 2 + lineOffset, linePaint);
    }

    public RecyclerManager getManager() {
        return manager;
    }

    @Override
    public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // A change in either dimension makes the next draw reread the size and recompute
        // lineOffset.
        if (newWidth != oldWidth || newHeight != oldHeight) {
            geometryCached = false;
        }
    }

    public void setStrokeWidth(int unscaledStrokeWidth) {
        // Converts density-independent units to pixels: 2 at a density of 2.0 gives a stroke width
        // of 4.0.
        float scale = getContext().getResources().getDisplayMetrics().density;
        strokeWidth = unscaledStrokeWidth * scale;
    }

    public static boolean introAnimationPending = true;

    public boolean geometryCached = false;
    public int maxDimension = 0;
    public Paint backgroundPaint = null;
    public int backgroundColor;
    public Paint highlightPaint = null;
    public int fillColor;
    public Paint strokePaint = null;
    public Paint linePaint = null;
    public int tintColor;
    public int viewWidth;
    public int viewHeight;
    public int lineOffset;
    public float strokeWidth;
}
