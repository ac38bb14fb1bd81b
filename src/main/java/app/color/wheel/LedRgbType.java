/*
 * Colours LED-style wheel items for red, green and blue wheels and converts positions through an
 * RgbColorConverter. For the matched wheel, applyColor lights one channel, ramping from 0 at the
 * first item to 255 at the last, with the other channels off. Wheel 0 drives red, wheel 1 drives
 * green and wheel 2, through yellowIndex, drives blue.
 */
package app.color.wheel;

import android.graphics.Color;
import android.view.View;

import com.symevex.android42.types.android.J42TextView_LED;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lib.math.MathUtil;

public class LedRgbType extends ColorItemFactory {
    public int blueIndex = -1;
    public int redIndex = 0;
    public int greenIndex = 1;
    public int yellowIndex = 2;
    public ColorConverter converter = new RgbColorConverter<>();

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
        // With 256 items the ramp is one to one, so item 200 gives rgb(200,0,0); the int cast
        // truncates for other item counts.
        if (redIndex != -1 && (wheelIndex == redIndex)) {
            ((J42TextView_LED) holder.itemView).setLedState(
                    Color.rgb((int) MathUtil.map(itemIndex, 0, items.size() - 1, 0, 255),
                            0,
                            0),
                    false, 255);
        }
        if (greenIndex != -1 && (wheelIndex == greenIndex)) {
            ((J42TextView_LED) holder.itemView).setLedState(
                    Color.rgb(
                            0,
                            (int) MathUtil.map(itemIndex, 0, items.size() - 1, 0, 255),
                            0),
                    false, 255);
        }
        // The wheel at yellowIndex, 2 by default, drives the blue channel in the same way as the
        // blueIndex branch.
        if (yellowIndex != -1 && (wheelIndex == yellowIndex)) {
            ((J42TextView_LED) holder.itemView).setLedState(
                    Color.rgb(0, 0,
                            (int) MathUtil.map(itemIndex, 0, items.size() - 1, 0, 255)),
                    false, 255);
        }
        // Active only when blueIndex is set; if it equals yellowIndex, the same colour is set
        // twice.
        if (blueIndex != -1 && (wheelIndex == blueIndex)) {
            ((J42TextView_LED) holder.itemView).setLedState(
                    Color.rgb(0, 0,
                            (int) MathUtil.map(itemIndex, 0, items.size() - 1, 0, 255)),
                    false, 255);
        }
    }
}
