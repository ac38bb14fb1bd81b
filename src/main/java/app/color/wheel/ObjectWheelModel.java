/*
 * Builds a wheel model that repeats one array of arbitrary objects on every wheel. Caller-supplied
 * titles, ranges, start positions and scroll duration are all kept by reference.
 */
package app.color.wheel;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ObjectWheelModel extends WheelModel<Object> {
	public ObjectWheelModel(Context ctx, int wheelCount, int[] indices, String[] labels, int[] maxValues,
                     Object[] objects, int[] startPoses, int duration) {
		// Passes the caller's duration through instead of taking the base default of 50.
		super(wheelCount, maxValues, startPoses, duration);

        // Labels
		this.labels = labels;

		// Items
		List<ArrayList<Object>> objectList = new ArrayList<>();
		List<ArrayList<Boolean>> stateList = new ArrayList<>();

		for (int r=0; r!= wheelCount; r++){
			ArrayList<Object> group = new ArrayList<>();
			ArrayList<Boolean> states = new ArrayList<>();

			for (int g=0; g!= objects.length; g++) {
				// Each wheel gets the same objects in the same order, and an empty objects array
				// leaves every wheel empty.
				group.add(objects[g]); // fill all wheels same
				states.add(false);
			}
			objectList.add(group);
			stateList.add(states);
			// currentValues already refers to startPoses, so this writes each value back onto
			// itself; startPoses needs at least wheelCount entries.
			currentValues[r] = startPoses[r];
		}
		items = objectList;

		// Positions
		this.indices = indices;
		this.maxValues = maxValues;
		this.currentValues = startPoses;

	}
}
