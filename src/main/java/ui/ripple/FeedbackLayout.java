/*
 * FrameLayout that can draw a coloured crosshair over its content. Whether it is highlighted, and
 * in which colour, is decided once in the constructor from the view's tags and then overridden by
 * the shared SettingsHolder flags. The addView, addViewInLayout and onDraw overrides only pass
 * through to FrameLayout.
 */
package ui.ripple;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.res2.StringIds;
import app.flags.ui.CanvasPainter;
import app.flags.ui.DynamicColorManager;
import app.flags.ui.ViewUtils;

public class FeedbackLayout extends FrameLayout {

    /**
     * Fetched at construction, and its flags are read only in the constructor, so later flag
     * changes do not affect an existing layout.
     */
    public final SettingsHolder holder = SettingsHolder.getInstance();
    public boolean highlighted;
    public int highlightColor;

    public FeedbackLayout(Context context) {
        super(context, null);
        highlighted = ViewUtils.containsTagValue(context, this, StringIds.j42tag_IDENTIFY);
        // The colour is read even when no highlight tag is present, so forceOn alone can still
        // turn the highlight on.
        highlightColor = ViewUtils.parseTagValue(context, this, StringIds.j42tag_COLOR, 16);
        // Order matters: forceOff clears the tag-driven highlight first, then forceOn forces it
        // on with an animated colour, so forceOn wins when both are set.
        if (this.holder.flags.forceOff) {
            highlighted = false;
        }
        if (holder.flags.forceOn) {
            highlighted = true;
            // Each forced-on layout asks for its own animated colour, which replaces any tag
            // colour parsed above.
            highlightColor = DynamicColorManager.nextAnimatedColor();
        }
    }

    public void addView(View child) {
        super.addView(child);
    }

    public void addView(View child, int index) {
        super.addView(child, index);
    }

    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
    }

    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
    }

    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        return super.addViewInLayout(child, index, params);
    }

    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Painted after super.draw, so the crosshair lands on top of the background and all
        // children.
        if (highlighted) {
            CanvasPainter.drawCrossHair(canvas, highlightColor);
        }
    }

}
