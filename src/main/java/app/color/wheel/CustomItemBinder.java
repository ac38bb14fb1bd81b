/*
 * Item factory that reports every item as CUSTOM, leaves view preparation and colouring empty, and
 * converts through an IntegerDigitsConverter, so items keep the base class's switch view and text.
 */
package app.color.wheel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CustomItemBinder extends ColorItemFactory {
    public ColorConverter<Integer> converter = new IntegerDigitsConverter<>();

    @Override
    public ViewType getType(int wheelIndex, int itemIndex) {
        return ViewType.CUSTOM;
    }

    @Override
    public ColorConverter<Integer> getConverter() {
        return converter;
    }

    @Override
    public void prepareView(int wheelIndex, View view, ViewType viewType) {

    }

    public void applyColor(int wheelIndex, int itemIndex, List<?> items, RecyclerView recyclerView, WheelViewHolder holder, RecyclerView.Adapter<?> state) {
    }
}
