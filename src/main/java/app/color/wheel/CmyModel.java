/*
 * Sets up a three-wheel cyan, magenta and yellow model with localized wheel titles. Each wheel
 * holds 256 two-digit uppercase hex labels, and all wheels start at position 0.
 */
package app.color.wheel;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.res2.StringIds;

public class CmyModel extends WheelModel<String> {
    /**
     * These static arrays are handed by reference to the base class, so writes through a model's
     * maxValues or currentValues change them for every CmyModel.
     */
    public static int maxCmyValues[] = new int[] {256, 256, 256};
    public static int defaultValues[] = new int[] {0, 0, 0};

    public CmyModel(Context ctx) {
        super(3, CmyModel.maxCmyValues, CmyModel.defaultValues);

        // Labels
        labels = new String[] {
                settings.getLocalizedText(StringIds.app_text_cyan),
                settings.getLocalizedText(StringIds.app_text_magenta),
                settings.getLocalizedText(StringIds.app_text_yellow) };

        // Items
        List<ArrayList<String>> numbers = new ArrayList<>();
        for (int r=0; r!=3; r++) {
            ArrayList<String> group = new ArrayList<>();
            for (int g=0; g!= CmyModel.maxCmyValues[r]; g++) {
                // Values below 16 get a leading zero, so 10 shows as 0A and 255 as FF.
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
