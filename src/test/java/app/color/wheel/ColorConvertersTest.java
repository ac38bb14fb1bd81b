/*
 * Checks the three wheel converters, RGB, HSB and CMY. Each turns an array of wheel positions into
 * an opaque ARGB colour and back, with each wheel's count of positions given as bounds.
 */
package app.color.wheel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorConvertersTest {

    /**
     * 256 positions per wheel, one for each channel value from 0 to 255.
     */
    private static final int[] FULL = {256, 256, 256};

    @Test
    public void rgbMapsPositionsToChannelsAndBack() {
        RgbColorConverter<Integer> rgb = new RgbColorConverter<>();
        assertEquals(0xFF000000, (int) rgb.positionsToValue(new int[] {0, 0, 0}, FULL));
        // Positions 255, 128 and 0 become the channels FF, 80 and 00; alpha is always FF.
        assertEquals(0xFFFF8000, (int) rgb.positionsToValue(new int[] {255, 128, 0}, FULL));
        assertArrayEquals(new int[] {0x33, 0x66, 0x99}, rgb.valueToPositions(0xFF336699, FULL));
        // On 11 positions the middle one truncates to 127 and channel 128 rounds back to it.
        int[] eleven = {11, 11, 11};
        assertEquals(0xFF7F7F7F, (int) rgb.positionsToValue(new int[] {5, 5, 5}, eleven));
        // Channel 0xFF reaches the top position, 10.
        assertArrayEquals(new int[] {5, 5, 10}, rgb.valueToPositions(0xFF8080FF, eleven));
    }

    @Test
    public void hsbMapsHueSaturationBrightness() {
        HsbColorConverter<Integer> hsb = new HsbColorConverter<>();
        // 37 hue positions give 10 degrees a step, so position 18 is 180 degrees, cyan, and
        // green's 120 degrees is position 12. The 11 positions run saturation and brightness from
        // 0 to 10.
        int[] bounds = {37, 11, 11};
        assertEquals(0xFFFF0000, (int) hsb.positionsToValue(new int[] {0, 10, 10}, bounds));
        assertEquals(0xFF00FFFF, (int) hsb.positionsToValue(new int[] {18, 10, 10}, bounds));
        assertEquals(0xFF000000, (int) hsb.positionsToValue(new int[] {18, 10, 0}, bounds));
        assertArrayEquals(new int[] {12, 10, 10}, hsb.valueToPositions(0xFF00FF00, bounds));
        // White has no saturation, so any hue fits, and the converter gives 0.
        assertArrayEquals(new int[] {0, 0, 10}, hsb.valueToPositions(0xFFFFFFFF, bounds));
    }

    @Test
    public void cmyInvertsChannelsAndRoundTrips() {
        CmyConverter<Integer> cmy = new CmyConverter<>();
        assertEquals(0xFFFFFFFF, (int) cmy.positionsToValue(new int[] {0, 0, 0}, FULL));
        assertEquals(0xFF000000, (int) cmy.positionsToValue(new int[] {255, 255, 255}, FULL));
        int[] positions = cmy.valueToPositions(0xFF000080, FULL);
        // Each position is 255 minus the channel: red and green at 0 give 255, and blue at 0x80
        // gives 127.
        assertArrayEquals(new int[] {255, 255, 127}, positions);
        assertEquals(0xFF000080, (int) cmy.positionsToValue(positions, FULL));
        // Only the first three wheels are filled.
        assertArrayEquals(new int[] {0, 255, 0, 0}, cmy.valueToPositions(0xFFFF00FF, new int[] {256, 256, 256, 4}));
    }
}
