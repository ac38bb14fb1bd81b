/*
 * Turns wheel positions into an integer by joining them as decimal digits, and splits an integer
 * back into digits.
 */
package app.color.wheel;

public class IntegerDigitsConverter<T> extends ColorConverter<T> {

	@Override
	public T positionsToValue(final int[] positions, final int[] bounds) {

		String text = "";
		for (int i = 0; i != positions.length; i++) {
			text += "" + (positions[i]);
		}
		return (T)new Integer(Integer.parseInt(text));
	}

	@Override
	public int[] valueToPositions(final T value, final int[] bounds) {

		int number = Math.abs((Integer)value);
		int[] digits = new int[bounds.length];
		int idx = bounds.length;
		// Digits are filled from the right, so 42 over three wheels gives {0,4,2}; surplus high
		// digits are dropped.
		while (number > 0 && idx > 0) {
			int digit = number % 10;
			number = number / 10;
			digits[--idx] = digit;
		}
		return digits;
    }
}
