/*
 * Base for the overlay that marks the selected row of each colour wheel. A shared paint is set up
 * once when the class loads and draws two horizontal lines around the canvas centre. Subclasses
 * supply the per-wheel work: setting values, animating, attaching the wheel lists, selection and
 * gradients. A converter translates between wheel positions and a colour value.
 */
package app.color.wheel;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.flags.ui.DeviceInfo;

public abstract class CenterMarkerDrawer<T> {
    /**
     * Shared by every drawer instance and subclass; it is public and mutable, so changing it
     * alters the marker lines everywhere.
     */
    public static Paint linePaint;

    static {
        CenterMarkerDrawer.linePaint = new Paint();
        CenterMarkerDrawer.linePaint.setColor(0x5f7f7f7f);
        CenterMarkerDrawer.linePaint
                .setStrokeWidth(DeviceInfo.dpToPx(3));
        CenterMarkerDrawer.linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    // Draws two horizontal lines around the vertical centre of the canvas
    public void drawCenterLines(int wheelIndex, View view, Canvas c) {
        int width = c.getWidth();
        int height = c.getHeight();
        // If dpToPx(30) returns 30, then on a 100-pixel-high canvas half is 50 and halfH is 15, so
        // the lines fall at y = 35 and y = 65.
        int halfH = DeviceInfo.dpToPx(30) / 2; // half the height of the marked band
        int half = height / 2;
        c.drawLine(0, half - halfH, width, half - halfH,
                CenterMarkerDrawer.linePaint);
        c.drawLine(0, half + halfH, width, half + halfH,
                CenterMarkerDrawer.linePaint);
    }


    public abstract void setValues(int wheelIndex, int itemIndex,
            int[] startPositions, int[] maxValues,
           ColorConverter<T> converter);
    public abstract void animateTo(int wheelIndex, boolean immediate, long millies);
    public abstract void attachRecyclerViews(int[] spans, RecyclerView[] recyclerViews, ColorConverter<T> converter);
    public abstract void setSelected(int wheelIndex, int itemIndex, boolean isSelected);
    public abstract void setGradient(int wheelIndex, int[] fadeColors, int[] layoutColors, ColorConverter<T> converter);
}
