/*
 * Colours LED-style wheel items for cyan, magenta and yellow wheels and converts positions through
 * a CmyConverter. For the matched wheel, the LED rises from black at item 0 to full cyan, magenta
 * or yellow at the last item. A white marker background fades from alpha 255 to alpha 0 along the
 * same wheel. The blue branch shows a blue ramp with no marker and stays inactive while blueIndex
 * is -1.
 */
package app.color.wheel;

import android.graphics.Color;
import android.view.View;

import com.symevex.android42.types.android.J42TextView_LED;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lib.math.MathUtil;

public class LedMixType extends ColorItemFactory {
    public int blueIndex = -1;
    public int redIndex = 0;
    public int greenIndex = 1;
    public int yellowIndex = 2;
    public ColorConverter<Integer> converter = new CmyConverter<>();


    @Override
    public ViewType getType(int wheelIndex, int itemIndex) {
        return ViewType.TEXTVIEW_LED;
    }

    @Override
    public ColorConverter<Integer> getConverter() {
        return converter;
    }

    @Override
    public void prepareView(int wheelIndex, View view, ViewType viewType) {

    }

    public void applyColor(int wheelIndex, int itemIndex, List<?> items, RecyclerView recyclerView, WheelViewHolder holder, RecyclerView.Adapter<?> state) {
        // Cyan is green plus blue with red held at 0; with 256 items, item 128 gives
        // rgb(0,128,128) and a marker alpha of 255 - 128 = 127, shifted into the top byte above
        // white RGB bits.
        if (redIndex != -1 && (wheelIndex == redIndex)) {
            ((J42TextView_LED) holder.itemView).setLedState(
                    Color.rgb(0,
                            (int) MathUtil.map(itemIndex, 0, items.size() - 1, 0, 255),
                            (int) MathUtil.map(itemIndex, 0, items.size() - 1, 0, 255)),
                    false, 255);
            ((J42TextView_LED) holder.itemView).setMarkerColorBG(
                    ((int) MathUtil.map(itemIndex, 0, items.size() - 1, 255, 0) << 24) | 0xffffff);
        }
        // Magenta holds green at 0 and ramps red and blue together; the marker fades the same way
        // as on the cyan wheel.
        if (greenIndex != -1 && (wheelIndex == greenIndex)) {
            ((J42TextView_LED) holder.itemView).setLedState(
                    Color.rgb(
                            (int) MathUtil.map(itemIndex, 0, items.size() - 1, 0, 255),
                            0,
                            (int) MathUtil.map(itemIndex, 0, items.size() - 1, 0, 255)),
                    false, 255);
            ((J42TextView_LED) holder.itemView).setMarkerColorBG(
                    ((int) MathUtil.map(itemIndex, 0, items.size() - 1, 255, 0) << 24) | 0xffffff);
        }
        // Yellow holds blue at 0 and ramps red and green together, with the same fading white
        // marker.
        if (yellowIndex != -1 && (wheelIndex == yellowIndex)) {
            ((J42TextView_LED) holder.itemView).setLedState(
                    Color.rgb(
                            (int) MathUtil.map(itemIndex, 0, items.size() - 1, 0, 255),
                            (int) MathUtil.map(itemIndex, 0, items.size() - 1, 0, 255),
                            0),
                    false, 255);
            ((J42TextView_LED) holder.itemView).setMarkerColorBG(
                    ((int) MathUtil.map(itemIndex, 0, items.size() - 1, 255, 0) << 24) | 0xffffff);
        }
        // A blue-only ramp with no marker background, used only when blueIndex is set to a wheel.
        if (blueIndex != -1 && (wheelIndex == blueIndex)) {
            ((J42TextView_LED) holder.itemView).setLedState(
                    Color.rgb(0, 0,
                            (int) MathUtil.map(itemIndex, 0, items.size() - 1, 0, 255)),
                    false, 255);
        }
    }
}
