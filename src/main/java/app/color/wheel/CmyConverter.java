/*
 * Converts between three wheel positions and an opaque packed colour, treating the wheels as cyan,
 * magenta and yellow shares. Each position is scaled to 0..1 and inverted into one RGB channel,
 * and the reverse path inverts the channels back and scales them to positions. Values travel as T
 * but are built and read as Integer, so T must be Integer at run time. Debug logging runs only
 * when DebugFlags.enabled is set.
 */
package app.color.wheel;

import android.graphics.Color;
import android.graphics.ColorSpace;
import android.os.Build;

import app.log.CallTracer;
import app.core.DebugFlags;
import lib.math.MathUtil;

public class CmyConverter<T> extends ColorConverter<T> {
    public CmyConverter() {
        float[][] cmyMatrix = new float[3][3];
    }

    @Override
    public T positionsToValue(int[] positions, int[] maxValues) {
        if(DebugFlags.enabled) {
            String tmp = "";
            int i = 0; while (i != positions.length) {
                tmp = tmp + i + "(" + positions[i] + ") "; i++; };
            CallTracer.logMessage("J42CD0028D: CMY, TO COLOR - Positions In: " + tmp );
        }

        // Each wheel's range 0..maxValues-1 maps linearly onto 0.0..1.0; with 256 entries,
        // position 255 gives 1.0 and position 0 gives 0.0.
        float cyan = (float) MathUtil.map(positions[0], 0, maxValues[0] - 1, 0.0, 1.0);
        float magenta = (float) MathUtil.map(positions[1], 0, maxValues[1] - 1, 0.0, 1.0);
        float yellow = (float) MathUtil.map(positions[2], 0, maxValues[2] - 1, 0.0, 1.0);
        int r, g, b;
        if(Build.VERSION.SDK_INT >= 26) {
            ColorSpace cs = ColorSpace.get(ColorSpace.Named.NTSC_1953);
            // Inverting each share gives its channel: cyan 1.0 gives red 0, and cyan 0.0 gives red
            // 255.
            r = Math.round((1 - cyan) * 255.0f * 1.0f);
            g = Math.round((1 - magenta) * 255.0f * 1.0f);
            b = Math.round((1 - yellow) * 255.0f * 1.0f);
        } else {
            // r, g, b = 1 - c, 1 - m, 1 - y, scaled to 0..255
            r = Math.round((1 - cyan) * 255.0f * 1.0f);
            g = Math.round((1 - magenta) * 255.0f * 1.0f);
            b = Math.round((1 - yellow) * 255.0f * 1.0f);
        }
        // Color.rgb makes the result fully opaque, and the boxed Integer is handed back through an
        // unchecked cast to T.
        int color = Color.rgb(r, g, b);
        if(DebugFlags.enabled) CallTracer.logMessage("J42CD0028D: CMY, TO COLOR, Color Out: " + Integer.toHexString(color));
        return (T) new Integer(color);
    }

    // Maps a color to one position per wheel
    @Override
    public int[] valueToPositions(T color, int[] maxValues) {
        // One slot per wheel, but only the first three are filled; maxValues needs at least three
        // entries, and any further wheels stay at 0.
        int[] positions = new int[maxValues.length];
        double[] posFloats = new double[maxValues.length];
        // Reading each channel as a share and inverting it: red 255 gives r = 0, so the first
        // wheel lands at position 0, while red 0 lands at maxValues[0]-1, matching the inversion
        // in positionsToValue.
        float cyan = (float) MathUtil.map((double) Color.red((Integer) color), 0.0, 255.0, 0.0, 1.0);
        float magenta = (float) MathUtil.map((double) Color.green((Integer) color), 0.0, 255.0, 0.0, 1.0);
        float yellow = (float) MathUtil.map((double) Color.blue((Integer) color), 0.0, 255.0, 0.0, 1.0);
        int alpha = Color.alpha((Integer) color);
        // r, g, b = 1 - c, 1 - m, 1 - y, scaled to 0..255
        int r = Math.round((1 - cyan) * 255.0f * 1.0f);
        int g = Math.round((1 - magenta) * 255.0f * 1.0f);
        int b = Math.round((1 - yellow) * 255.0f * 1.0f);
        if(DebugFlags.enabled) CallTracer.logMessage("J42CD0085D: CMY, TO POSITIONS - Color In: " + Integer.toHexString((Integer) color));
        posFloats[0] = MathUtil.map((double) r, 0, 255, 0, maxValues[0] - 1);
        posFloats[1] = MathUtil.map((double) g, 0, 255, 0, maxValues[1] - 1);
        posFloats[2] = MathUtil.map((double) b, 0, 255, 0, maxValues[2] - 1);
        String tmp = "";
        int i = 0; while (i != posFloats.length) {
            tmp = tmp + i + "(" + posFloats[i] + ") ";
            // Rounds to the nearest whole position; with 256 entries the mapping is one to one, so
            // r = 200 gives position 200.
            positions[i] = (int) Math.round(posFloats[i]);
            i++; }
        if(DebugFlags.enabled) CallTracer.logMessage("J42CD0028D: CMY, TO POSITIONS - Positions Out: " + tmp );
        return positions;
    }
}
