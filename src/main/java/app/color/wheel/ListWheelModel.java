/*
 * Builds a wheel model in which every wheel shows the same list of colour Integers. Titles, index
 * and range arrays come from the caller and are kept by reference.
 */
package app.color.wheel;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ListWheelModel extends WheelModel<Integer> {
	public ListWheelModel(Context ctx, int wheelCount, int[] indices, String[] labels, int[] maxValues,
								Integer[] colors, int[] startPoses) {
		super(wheelCount, maxValues, startPoses);

		this.labels = labels;

		// Colors
		List<ArrayList<Integer>> colorList = new ArrayList<>();
		List<ArrayList<Boolean>> stateList = new ArrayList<>();

		for (int r=0; r!= wheelCount; r++){
			ArrayList<Integer> group = new ArrayList<>();
			ArrayList<Boolean> states = new ArrayList<>();

			for (int g=0; g!= colors.length; g++) {
				// Every wheel receives the same entries in the same order, and an empty colors
				// array leaves each wheel empty.
				group.add(colors[g]); // fill all wheels same
				states.add(false);
			}
			colorList.add(group);
			stateList.add(states);
			// currentValues is already startPoses through the base constructor, so this copies the
			// array onto itself; startPoses needs at least wheelCount entries.
			currentValues[r] = startPoses[r];
		}
		items = colorList;

		// Positions
		this.indices = indices;

		this.maxValues = maxValues;
		this.currentValues = startPoses;

	}
}
