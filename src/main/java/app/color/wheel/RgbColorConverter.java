/*
 * Converts three wheel positions into a colour and back, with one wheel each for red, green and
 * blue. positionsToValue scales each position from 0..bounds-1 onto 0..255. valueToPositions takes
 * each channel and scales it back onto its wheel, rounding to the nearest position. Alpha is not
 * carried, because Color.rgb always yields a fully opaque colour.
 */
package app.color.wheel;

import android.graphics.Color;

import app.core.DebugFlags;
import lib.math.MathUtil;
import app.log.CallTracer;

public class RgbColorConverter<T> extends ColorConverter<T> {

	public RgbColorConverter() {
		float[][] valueMatrix = new float[3][3];
	}

	@Override
	public T positionsToValue(final int[] positions, final int[] bounds) {
		if (DebugFlags.WHEELS) {
			String msg = "";
			for (int i = 0; i != positions.length; i++) {
				msg += i + "(" + positions[i] + ") ";
			}
			CallTracer.logMessage("J42CD0028D: RGB TO COLOR - Positions In: " + msg);
		}
		// The int cast truncates any fraction, so a scaled 127.9 becomes channel 127.
		int r = (int) MathUtil.map(positions[0], 0, bounds[0] - 1, 0, 255);
		int g = (int) MathUtil.map(positions[1], 0, bounds[1] - 1, 0, 255);
		int b = (int) MathUtil.map(positions[2], 0, bounds[2] - 1, 0, 255);
		int color = Color.rgb(r, g, b);
		if (DebugFlags.WHEELS) {
			CallTracer.logMessage("J42CD0028D: Color Out: " + Integer.toHexString(color));
		}
		return (T)new Integer(color);
	}

	@Override
	public int[] valueToPositions(final T value, final int[] bounds) {
		int[] colorIndex = new int[bounds.length];
		double[] pct = new double[bounds.length];

		int r = Color.red((Integer)value);
		int g = Color.green((Integer)value);
		int b = Color.blue((Integer)value);
		int alpha = Color.alpha((Integer)value);
		if (DebugFlags.WHEELS) {
			CallTracer.logMessage("J42CD0085D: HSB TO POSITIONS - Color In: " + Integer.toHexString((Integer) value));
		}
		pct[0] = MathUtil.map(r, 0, 255, 0, bounds[0] - 1);
		pct[1] = MathUtil.map(g, 0, 255, 0, bounds[1] - 1);
		pct[2] = MathUtil.map(b, 0, 255, 0, bounds[2] - 1);
		
		String msg = "";
		// With more than three bounds the extra entries stay 0; with fewer than three, the map
		// calls above throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i != pct.length; i++) {
			msg += i + "(" + pct[i] + ") ";
			colorIndex[i] = (int)Math.round(pct[i]);
		}
		if (DebugFlags.WHEELS) {
			CallTracer.logMessage("J42CD0028D: Positions Out: " + msg);
		}
		return colorIndex;
	}

}
