package com.symevex.android42.types;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.flags.ui.DynamicColorManager;
import app.core.res.AnimIds;

import app.support.ErrorLog;

import app.core.DebugException;

/**
 * Text view drawn with an oval fill and outline, like a radio button.
 */
@Deprecated
public class J42TextView extends TextView {
    /**
     * Pairs a view with its context so refresh can re-run initialize and then ask for a redraw
     * from any thread.
     */
    public static class ViewManager {
        public final Context c;
        public final J42TextView v;

        public ViewManager(Context c, J42TextView v) {
            this.c = c;
            this.v = v;
        }

        public void refresh() {
            J42TextView.initializeView(v, c);
            v.postInvalidate();
        }
    }

    /**
     * Static and never set back to true here, so later instances and every refresh skip the
     * animation.
     */
    public static boolean animationPlayed = true;
    public RectF bounds;
    public Paint fillPaint;
    public int fillColor;
    /**
     * The fill from a color background or setColorFill, kept so a refresh after initialize has
     * cleared the background still uses it. Null follows the theme's primary medium color.
     */
    public Integer chosenFill;
    public Paint outerPaint;
    public Paint outlinePaint;
    public Paint innerPaint;
    public int outlineColor;
    public float strokeWidth;
    public boolean checked;
    public int maxWidth;
    public int size;
    public int radius;
    /**
     * False until draw derives size, radius and bounds from the canvas; a real size change in
     * onSizeChanged clears it again.
     */
    public boolean boundsValid;
    public ViewManager manager;

    //region CONSTRUCTOR & INIT

    /**
     * Creates the view, prints a stack trace and sets up its colors, paints and manager.
     *
     * @param context The context to use
     */
    public J42TextView(Context context) {
        super(context);
        this.boundsValid = false;
        this.size = 0;
        this.radius = 0;
        this.fillPaint = null;
        this.outerPaint = null;
        this.outlinePaint = null;
        this.innerPaint = null;
        this.checked = false;
        new DebugException(" multiple J42TextView ").printStackTrace();
        // The manager field is still null at this point, so initialize creates a new ViewManager.
        manager = initialize(context);
        Thread.dumpStack();
    }

    /**
     * Creates the view from XML attributes, prints a stack trace and sets up its colors,
     * paints and manager.
     *
     * @param context The context to use
     * @param attrs   The attributes of the XML resource
     */
    public J42TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.boundsValid = false;
        this.size = 0;
        this.radius = 0;
        this.fillPaint = null;
        this.outerPaint = null;
        this.outlinePaint = null;
        this.innerPaint = null;
        this.checked = false;
        new DebugException(" multiple J42TextView ").printStackTrace();
        manager = initialize(context);
        Thread.dumpStack();
    }

    public J42TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.boundsValid = false;
        this.size = 0;
        this.radius = 0;
        this.fillPaint = null;
        this.outerPaint = null;
        this.outlinePaint = null;
        this.innerPaint = null;
        this.checked = false;
        new DebugException(" multiple J42TextView ").printStackTrace();
        manager = initialize(context);
        Thread.dumpStack();
    }

    public final ViewManager initialize(Context context) {
        setClickable(true);
        // The value is in dp; setStrokeWidth scales it by density, e.g. 2 at density 3.0 gives 6
        // px.
        setStrokeWidth(2);

        // Set device default colors
        Drawable drawable = getBackground();
        // The background is read before it is cleared below; on a second call (refresh) it is
        // null and the color kept in chosenFill is used.
        if (drawable instanceof ColorDrawable) chosenFill = ((ColorDrawable)drawable).getColor();
        fillColor = (chosenFill != null) ? chosenFill : DynamicColorManager.getPrimaryMediumColor(context);
        // Cleared so the view's own background is not painted under the oval by super.draw.
        setBackground(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList tint = getBackgroundTintList();
            // Without a tint list the outline is black on API 21 and up; older APIs always use the
            // primary dark color.
            outlineColor = (tint != null) ? tint.getDefaultColor() : Color.BLACK;
        } else {
            outlineColor = DynamicColorManager.getPrimaryDarkColor(context);
        }
        maxWidth = Integer.MAX_VALUE;

        // Run animation only for the first instance
        if (animationPlayed) {
            animationPlayed = false;
            startAnimation(AnimationUtils.loadAnimation(context, AnimIds.j42animation_001));
        }

        // Create paints
        outlinePaint = new Paint();
        outlinePaint.setColor(outlineColor);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        outerPaint = ErrorLog.derivePaint(outlinePaint, strokeWidth);
        // maxWidth is Integer.MAX_VALUE, 0x7FFFFFFF as ARGB: white at alpha 0x7F.
        outerPaint.setColor(maxWidth);
        outerPaint.setStyle(Paint.Style.FILL);
        outerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        innerPaint = ErrorLog.derivePaint(outerPaint, strokeWidth);
        // The mask keeps the RGB and caps alpha at 0x1F, e.g. opaque black 0xFF000000 becomes
        // 0x1F000000.
        innerPaint.setColor(outlineColor & 0x1FFFFFFF);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        fillPaint = ErrorLog.derivePaint(innerPaint, strokeWidth);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // A repeat call keeps the existing manager, so refresh never swaps the ViewManager.
        return (manager == null) ? new ViewManager(context, this) : manager;
    }

    //endregion

    //region MEASUREMENT

    /**
     * Sets the width of the stroke radio button element.
     *
     * @param width The new width of the stroke width
     */
    public void setStrokeWidth(final int width) {
        final DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        strokeWidth = width * dm.density;
    }

    /**
     * Sets the color of the fill radio button element.
     *
     * @param color The new color of the fill element
     * @see Color#parseColor(String)
     */
    public void setColorFill(final String color) {
        // Kept in chosenFill, so initialize uses it again when it rebuilds the paints.
        fillColor = Color.parseColor(color);
        chosenFill = fillColor;
        fillPaint.setColor(fillColor);
        invalidate();
    }

    /**
     * Sets the color of the outline radio button element.
     *
     * @param color The new color of the outline element
     * @see Color#parseColor(String)
     */
    public void setColorOutline(final String color) {
        // Kept as the background tint list, which initialize reads the outline color from.
        outlineColor = Color.parseColor(color);
        setBackgroundTintList(ColorStateList.valueOf(outlineColor));
        outlinePaint.setColor(outlineColor);
        innerPaint.setColor(outlineColor & 0x1FFFFFFF);
        invalidate();
    }

    /**
     * Sets the enabled state of the view.
     *
     * @param enabled The enabled state
     */
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    /**
     * Sets the check state of the radio button view.
     *
     * @param checked The checked state
     */
    public void setChecked(final boolean checked) {
        this.checked = checked;
        invalidate();
    }

    //endregion

    //region DRAWING

    @Override
    public void onSizeChanged(final int w, final int h, final int wPrev, final int hPrev) {
        super.onSizeChanged(w, h, wPrev, hPrev);
        // Only a real change of size forces the bounds to be recomputed on the next draw.
        if (w != wPrev || h != hPrev) {
            boundsValid = false;
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        if (!boundsValid) {
            boundsValid = true;
            final int desiredSize = canvas.getHeight();
            final int desiredSizeW = canvas.getWidth();
            // size is the smaller canvas side, e.g. 120 by 80 gives 80 and radius 40.
            size = (desiredSize < desiredSizeW) ? desiredSize : desiredSizeW;
            radius = size / 2;
            final Rect r = canvas.getClipBounds();
            // Inset by one stroke at left and top but two at right and bottom, e.g. clip
            // 0,0,100,100 with a 6 px stroke gives 6,6,88,88.
            bounds = new RectF(r.left + strokeWidth, r.top + strokeWidth,
                    r.right - 2 * strokeWidth, r.bottom - 2 * strokeWidth);
        }
        // The fill goes first so the text and outlines paint over it.
        canvas.drawOval(bounds, fillPaint);
        // The text is skipped only when the view is both disabled and checked.
        if (super.isEnabled() || !checked) {
            super.draw(canvas);
        }
        if (checked) {
            // The circles are centred at size/2 on both axes, inside the top-left square, not on
            // bounds.
            canvas.drawCircle(size / 2, size / 2, radius - strokeWidth, outlinePaint);
            // Rings at half and a quarter of the radius, e.g. radius 40 gives 20 and 10.
            canvas.drawCircle(size / 2, size / 2, radius / 2, innerPaint);
            canvas.drawCircle(size / 2, size / 2, radius / 4, innerPaint);
        } else {
            // Unchecked: the stroke outline when enabled, the faint innerPaint ring when disabled.
            canvas.drawOval(bounds, (super.isEnabled() != false) ? outlinePaint : innerPaint);
        }
        if (!super.isEnabled()) {
            // Disabled views get the translucent outerPaint fill laid over everything drawn
            // before.
            canvas.drawOval(bounds, outerPaint);
        }
    }

    public static ViewManager initializeView(final J42TextView j42TextView, final Context context) {
        return j42TextView.initialize(context);
    }

    //endregion

    public ViewManager getManager() {
        return manager;
    }
}
