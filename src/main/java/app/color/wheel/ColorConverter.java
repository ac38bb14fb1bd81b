/*
 * Contract for turning per-wheel positions into a colour value of type T and back, both scaled by
 * each wheel's entry count.
 */
package app.color.wheel;

public abstract class ColorConverter<T> {
    abstract public T positionsToValue(int[] positions, int[] maxValues);
    abstract public int[] valueToPositions(T color, int[] maxValues);
}
