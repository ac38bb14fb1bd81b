/*
 * Converts between three wheel positions and an opaque colour, treating the wheels as hue,
 * saturation and brightness. positionsToValue scales each position into its HSV range and builds
 * the colour. valueToPositions splits a colour back into HSV and scales each part onto its wheel.
 * Both methods fill the shared hsv array, so one instance must not convert on two threads at once.
 */
package app.color.wheel;

import android.graphics.Color;

import app.core.DebugFlags;
import lib.math.MathUtil;
import app.log.CallTracer;

public class HsbColorConverter<T> extends ColorConverter<T> {

	public float[] hsv = new float[3];

	@Override
	public T positionsToValue(int[] positions, int[] bounds) {
		if (DebugFlags.WHEELS) {
			String msg = "";
			for (int i = 0; i != positions.length; i++) {
				msg += i + "(" + positions[i] + ") ";
			}
			CallTracer.logMessage("J42CD0028D: HSB, TO COLOR - Positions In: " + msg);
		}
		hsv[0] = 120;
		hsv[0] = (float) MathUtil.map(positions[0], 0, bounds[0] - 1, 0, 360);
		hsv[1] = 1;
		hsv[1] = (float) MathUtil.map(positions[1], 0, bounds[1] - 1, 0, 1);
		hsv[2] = 1;
		hsv[2] = (float) MathUtil.map(positions[2], 0, bounds[2] - 1, 0, 1);
		
		// The OR sets the alpha byte to 0xFF, so the result is opaque whatever HSVToColor returns.
		int color = 0xFF000000 | Color.HSVToColor(hsv);
		if (DebugFlags.WHEELS) {
			CallTracer.logMessage("J42CD0070D: HSB, TO COLOR - Color Out: " + Integer.toHexString(color));
		}
		return (T)new Integer(color);
	}

	@Override
	public int[] valueToPositions(T value, int[] bounds) {
		int[] colorIndex = new int[bounds.length];
		double[] pct = new double[bounds.length];
		if (DebugFlags.WHEELS) {
			CallTracer.logMessage("J42CD0085D: HSB, TO POSITIONS - Color In: " + Integer.toHexString((Integer) value));
		}
		Color.colorToHSV((Integer) value, hsv);
		int alpha = Color.alpha((Integer) value);
		pct[0] = MathUtil.map(hsv[0], 0, 360, 0, bounds[0] - 1);
		pct[1] = MathUtil.map(hsv[1], 0, 1, 0, bounds[1] - 1);
		pct[2] = MathUtil.map(hsv[2], 0, 1, 0, bounds[2] - 1);
		String msg = "";
		for (int i = 0; i != pct.length; i++) {
			msg += i + "(" + pct[i] + ") ";
			// Math.round picks the nearest position, so a scaled 4.6 becomes 5 and 4.4 becomes 4.
			colorIndex[i] = (int)Math.round(pct[i]);
		}
		if (DebugFlags.WHEELS) {
			CallTracer.logMessage("J42CD0109D: HSB, TO POSITIONS - Positions Out: " + msg);
		}
		return colorIndex;
	}
}
