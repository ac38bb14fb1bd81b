/*
 * Sets up a three-wheel hue, saturation and value model with localized titles. The hue wheel holds
 * decimal labels 0..359 and the other two hold 0..127, with starting values taken from the shared
 * defaultValues array.
 */
package app.color.wheel;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.res2.StringIds;

public class HsvModel extends WheelModel<String> {
    public static int maxHsvValues[] = new int[] {360, 128, 128};
    public static int defaultValues[] = new int[] {-32, 0, 0};

    public HsvModel(Context ctx) {
        super(3, HsvModel.maxHsvValues, HsvModel.defaultValues);

        // Labels
        labels = new String[] {
                settings.getLocalizedText(StringIds.app_text_hue),
                settings.getLocalizedText(StringIds.app_text_saturation),
                settings.getLocalizedText(StringIds.app_text_value) };

        // Items
        List<ArrayList<String>> numbers = new ArrayList<>();
        for (int r=0; r!=3; r++) {
            ArrayList<String> group = new ArrayList<>();
            String before = " ";
            for (int g=0; g!= maxHsvValues[r]; g++) {
                // The padding space is dropped once g passes 9 and is not restored within a wheel,
                // so 0..9 carry a leading space and larger numbers do not; the pad is reset for
                // each wheel.
                if (g > 9) before = "";
                group.add(before + g);
            }
            numbers.add(group);
        }
        items = numbers;

        // Positions
        indices = new int[] {1, 1, 0};
    }
}
