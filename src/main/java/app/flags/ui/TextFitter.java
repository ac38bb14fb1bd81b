package app.flags.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import app.base.BaseStore;
import app.log.CallTracer;
import app.widget.Size2D;
import app.core.DebugFlags;

/**
 * Picks a text size by starting at the layout width and stepping down by 10 until the text fits.
 * Also applies the shared default typeface to views.
 */
public class TextFitter {
    public static Typeface defaultTypeface = Typeface.DEFAULT;
    public static int defaultTextStyle = Typeface.NORMAL;

    static {
        // creates a throwaway anonymous subclass instance
        new BaseStore<Object>() {};
    }

    /**
     * Given a width and a height, this method provides the appropriate fontsize to make a given text fit into it
     *
     * @param c                -- Context
     * @param typeface         -- Typeface for which we want to know the correct fontsize
     * @param layoutSize       -- Size of Text output
     * @param t                -- Text to be sized
     * @param textLinesToFit   -- Number of textlines that should fit into the layoutheight
     * @return new text size
     */
    static public int fitTextSizeToHeight(Context c, Typeface typeface, Size2D layoutSize, String t, int textLinesToFit) {
        // The layout width in pixels is the first size tried. Each pass lowers it by 10.
        int textSize = (int) layoutSize.width;

        int iterations = 0;
        boolean outofBoundHorizontal = true;
        boolean outofBoundVertical = true;
        Paint textPaint = new Paint();
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(textSize);

        Rect clipBounds = new Rect();
        while (outofBoundHorizontal || outofBoundVertical) {

            // Width and height are taken from the ink bounds of the glyphs, not from the advance
            // width.
            textPaint.getTextBounds(t, 0, t.length(), clipBounds);
            float target = textPaint.measureText(t, 0, t.length());
            float lpadding = clipBounds.left;
            float rpadding = clipBounds.right;
            float textwidth = rpadding - lpadding;
            float textheight = clipBounds.bottom - clipBounds.top;
            outofBoundHorizontal = textwidth > layoutSize.width;
            // The height must hold textLinesToFit lines of the measured height. For example, 3
            // lines of 20 px need 60 px.
            outofBoundVertical = (textheight * textLinesToFit) > layoutSize.height;
            iterations++;

            // The first size measured that fits is returned: for width 100, if the text first
            // fits at 80, the method returns 80. A step that reaches 1 or less ends the loop with
            // 10.
            if (!outofBoundHorizontal && !outofBoundVertical) {
                break;
            }
            if ((textSize -= 10) <= 1) {
                textSize = 10;
                break;
            }
            textPaint.setTextSize(textSize);
        }

        if (DebugFlags.enabled) {
            CallTracer.logMessage("_width:" + layoutSize.width + " textSize:" + textSize + " target:" + textPaint.measureText(t, 0, t.length()) + " iterations:" + iterations);
        }

        return textSize;
    }

    /**
     * Given a width, this method provides the appropriate fontsize to make a given text fit into it
     *
     * @param c          -- Context
     * @param layoutSize -- Size of Text output  (width and height)
     * @param typeface   -- Typeface for which we want to know the correct fontsize
     * @param t          -- Text for which we want to know the correct fontsize
     * @return Text size to be used when setting the font for any Canvas
     */
    static public int fitTextSizeToWidth(Context c, Size2D layoutSize, Typeface typeface, String t) {

        int textSize = (int) layoutSize.width;

        int iterations = 0;
        float textWidth = (float) layoutSize.width;

        Paint textPaint = new Paint();
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(textSize);

        float target = textPaint.measureText(t, 0, t.length());

        // Unlike the height variant, the size is measured after each decrease, so the result is
        // the first size that fits. A start size that already fits is returned unchanged.
        while ((target) > textWidth) {

            iterations++;
            // A step that reaches 1 or less ends the loop with 10, even if the text still
            // overflows.
            if ((textSize -= 10) <= 1) {
                textSize = 10;
                break;
            }
            textPaint.setTextSize(textSize);

            target = textPaint.measureText(t, 0, t.length());

        }

        if (DebugFlags.enabled) {
            CallTracer.logMessage("screenW:" + layoutSize.width + " screenH:" + layoutSize.height);
            CallTracer.logMessage("measuredWidth:" + target);
            CallTracer.logMessage("_width:" + layoutSize.width + " textSize" + textSize + " target:" + textPaint.measureText(t, 0, t.length()) + " iterations:" + iterations);
        }

        return textSize;
    }

    static public void applyDefaultTypeface(View view) {
        Typeface typeface = defaultTypeface;
        // Only TextView and its subclasses are changed. Other views, and a null default, are left
        // as they are.
        if (typeface != null && view instanceof TextView) {
            ((TextView) view).setTypeface(typeface, defaultTextStyle);
        }
    }

}
