/*
 * Sets up a three-wheel red, green and blue model with localized titles. Each wheel lists 256
 * two-digit uppercase hex labels, from 00 to FF, and all wheels start at position 0.
 */
package app.color.wheel;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.res2.StringIds;

public class RgbModel extends WheelModel<String> {
    /**
     * Static arrays shared by reference with every RgbModel through the base class, so a write
     * through one model's maxValues or currentValues reaches all of them.
     */
    public static int maxRgbValues[] = new int[] {256, 256, 256};
    public static int defaultValues[] = new int[] {0, 0, 0};

    public RgbModel(Context ctx) {
        super(3, RgbModel.maxRgbValues, RgbModel.defaultValues);

        // Labels
        labels = new String[] {
                settings.getLocalizedText(StringIds.app_text_red),
                settings.getLocalizedText(StringIds.app_text_green),
                settings.getLocalizedText(StringIds.app_text_blue) };

        // Items
        List<ArrayList<String>> numbers = new ArrayList<>();
        for (int r=0; r!=3; r++) {
            ArrayList<String> group = new ArrayList<>();
            for (int g=0; g!= RgbModel.maxRgbValues[r]; g++) {
                // Pads values below 16 with a zero, so 5 reads 05 and 171 reads AB.
                group.add((g < 16 ? "0" : "")
                        + Integer.toHexString(g).toUpperCase());
            }
            numbers.add(group);
        }
        items = numbers;

        // Positions
        indices = new int[] {1, 1, 0};
    }
}
