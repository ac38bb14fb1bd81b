/*
 * Colours LED-style wheel items for hue, saturation and value wheels and converts positions
 * through an HsbColorConverter. applyColor matches the wheel index against the index fields,
 * builds an HSV triple for that item in hsvMatrix, and sets the result as the item's LED colour.
 * By default, wheel 0 sweeps hue, wheel 1 sweeps saturation and wheel 2 sweeps value; an index of
 * -1 switches its branch off.
 */
package app.color.wheel;

import android.graphics.Color;
import android.view.View;

import com.symevex.android42.types.android.J42TextView_LED;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lib.math.MathUtil;

public class LedHsvType extends ColorItemFactory {

    public int blueIndex = -1;
    public int redIndex = 0;
    public int greenIndex = 1;
    public int yellowIndex = 2;
    /**
     * Scratch rows reused on every bind rather than allocated per call; both value branches write
     * row 2.
     */
    public float[][] hsvMatrix = new float[3][3];

    public ColorConverter converter = new HsbColorConverter<>();

    @Override
    public ViewType getType(int wheelIndex, int itemIndex) {
        return ViewType.TEXTVIEW_LED;
    }

    @Override
    public ColorConverter getConverter() {
        return converter;
    }

    @Override
    public void prepareView(int wheelIndex, View view, ViewType viewType) {

    }

    public void applyColor(int wheelIndex, int itemIndex, List<?> items, RecyclerView recyclerView, WheelViewHolder holder, RecyclerView.Adapter<?> state) {
        if (redIndex != -1 && (wheelIndex == redIndex)) {
            // The item index sweeps hue across 0..359 at full saturation and value; with 360
            // items, item 180 gives hue 180.
            hsvMatrix[0][0] = (float) MathUtil.map(
                    (double) itemIndex, 0, items.size() - 1, 0.0, 359.0);
            hsvMatrix[0][1] = 1.0f;
            hsvMatrix[0][2] = 1.0f;
            int hsvColor = Color.HSVToColor(hsvMatrix[0]);
            ((J42TextView_LED) holder.itemView).setLedState(
                    hsvColor,
                    false, 255);
        }
        if (greenIndex != -1 && (wheelIndex == greenIndex)) {
            hsvMatrix[1][0] = 120.0f;
            // Saturation runs 0..1 at a fixed hue of 120, and the LED background alpha follows it:
            // item 64 of 128 gives about 0.504 and an alpha of 128 after truncation.
            hsvMatrix[1][1] = (float) MathUtil.map(
                    (double) itemIndex, 0, items.size() - 1, 0.0, 1.0);
            hsvMatrix[1][2] = 1.0f;
            int hsvColor = Color.HSVToColor(hsvMatrix[1]);
            int bgAlpha = (int) MathUtil.map(
                    (double) itemIndex, 0, items.size() - 1, 0.0, 255.0);
            ((J42TextView_LED) holder.itemView).setLedState(
                    hsvColor, true, bgAlpha);
        }
        if (yellowIndex != -1 && (wheelIndex == yellowIndex)) {
            hsvMatrix[2][0] = 0;
            hsvMatrix[2][1] = 0;
            // Zero saturation gives a grey whose brightness follows the item, from black at the
            // first item to white at the last.
            hsvMatrix[2][2] = (float) MathUtil.map(
                    (double) itemIndex, 0, items.size() - 1, 0, 1.0);
            int hsvColor = Color.HSVToColor(hsvMatrix[2]);
            ((J42TextView_LED) holder.itemView).setLedState(
                    hsvColor, false, 255);
        }
        if (blueIndex != -1 && (wheelIndex == blueIndex)) {
            hsvMatrix[2][0] = 0;
            hsvMatrix[2][1] = 0;
            // Reversed range: the first item is white and the last is black.
            hsvMatrix[2][2] = (float) MathUtil.map(
                    (double) itemIndex, 0, items.size() - 1, 1.0, 0.0);
            int hsvColor = Color.HSVToColor(hsvMatrix[2]);
            ((J42TextView_LED) holder.itemView).setLedState(
                    hsvColor, false, 255);
        }
    }
}
