package lib.math;

/**
 * Number and text helpers: linear range mapping, rounding to a multiple, padding, and a sleep
 * that does not throw.
 */
public final class MathUtil {

    private MathUtil() {
    }

    /**
     * Maps value linearly from [inMin, inMax] onto [outMin, outMax]. Not clamped; a reversed
     * output range is allowed.
     */
    public static double map(double value, double inMin, double inMax, double outMin, double outMax) {
        return outMin + (value - inMin) * (outMax - outMin) / (inMax - inMin);
    }

    /**
     * Blocks the current thread. An interrupt ends the sleep early and stays set on the thread.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The character repeated count times; empty for a count of 0 or less. */
    public static String repeat(int count, char c) {
        return count <= 0 ? "" : String.valueOf(c).repeat(count);
    }

    /** Rounds value up to the next multiple. */
    public static int alignTo(int value, int multiple) {
        return (value + multiple - 1) / multiple * multiple;
    }

    /**
     * Left-pads text with fill to width, then puts the separator between each group of digits,
     * counted from the right. A group of 0 means no separators.
     */
    public static String pad(String text, int width, char fill, String separator, int group) {
        StringBuilder sb = new StringBuilder(repeat(width - text.length(), fill)).append(text);
        if (group > 0) {
            for (int i = sb.length() - group; i > 0; i -= group) {
                sb.insert(i, separator);
            }
        }
        return sb.toString();
    }
}
