/*
 * A mutable width and height pair, both zero by default, that prints as integers or with two
 * decimals.
 */
package app.widget;

public class Size2D
{
	public double width = 0;
	public double height = 0;

	public Size2D() { }
	public Size2D( double _W, double _H ) {
		width = _W;
		height = _H;
	}

	public String formatIntegral() {
		// The casts truncate, so 12.9 by 3.5 prints as " 12x  3".
		return String.format( "%3dx%3d", (int)width, (int)height );
	}
	@Override
	public String toString() {
		return String.format( "%3.2fx%3.2f", width, height );
	}
}
